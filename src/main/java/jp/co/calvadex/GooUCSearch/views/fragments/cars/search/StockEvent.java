/*
 * Single notification event: send posts NOTIFY to the default EventBus for any subscribers.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import jp.co.calvadex.GooUCSearch.eventbus.Event;

import org.greenrobot.eventbus.EventBus;

public enum StockEvent implements Event {
    NOTIFY;

    @Override
    public void send() {
        EventBus.getDefault().post(this);
    }
}
