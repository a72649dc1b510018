/*
 * Two stateless constants, each posted as itself on the default EventBus, carrying nothing beyond
 * which one was sent.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * リーダービューの表示・非表示を切り替えるイベント
 */
public enum EstimateLeaderViewEvent implements Event {

    LEADER_VIEW_SHOW,
    LEADER_VIEW_HIDE;

    @Override
    public void send() {
        EventBus.getDefault()
                .post(this);
    }

}
