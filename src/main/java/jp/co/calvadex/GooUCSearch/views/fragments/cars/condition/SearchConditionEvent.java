/*
 * Posts its one constant, CHECK, to the default EventBus; the data source sends it when a checkbox
 * toggles.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.condition;

import jp.co.calvadex.GooUCSearch.eventbus.Event;

import org.greenrobot.eventbus.EventBus;

public enum SearchConditionEvent implements Event {

    CHECK;

    @Override
    public void send() {
        EventBus.getDefault().post(this);
    }
}
