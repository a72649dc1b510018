/*
 * Five stateless navigation commands, each posted as the constant itself on the default EventBus.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * ナビゲーションの動作に関するイベント
 */
public enum NavigationEvent implements Event {

    LOCK,
    UNLOCK,
    OPEN,
    CLOSE,
    REVERSE;

    @Override
    public void send() {
        EventBus.getDefault().post(this);
    }
}
