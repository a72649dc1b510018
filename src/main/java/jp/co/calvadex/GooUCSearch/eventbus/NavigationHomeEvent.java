/*
 * Single constant whose send() posts it on the default EventBus to ask for a return to the home
 * screen.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * ホーム画面に戻るイベント
 */
public enum NavigationHomeEvent implements Event {

    TOP;

    @Override
    public void send() {
        EventBus.getDefault().post(this);
    }

}
