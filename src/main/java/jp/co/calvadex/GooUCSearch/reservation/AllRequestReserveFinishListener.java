/*
 * Listener interface with a single no-argument callback, allRequestFinish.
 */
package jp.co.calvadex.GooUCSearch.reservation;

public interface AllRequestReserveFinishListener {
    void allRequestFinish();
}
