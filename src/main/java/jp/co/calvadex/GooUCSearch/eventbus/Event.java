/*
 * Contract whose send() each implementer here fulfils by posting itself on the default EventBus,
 * StorageEvent only after its checks pass.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

public interface Event {

    void send();
}
