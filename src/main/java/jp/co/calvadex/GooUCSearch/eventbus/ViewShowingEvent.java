/*
 * Shows or hides the toolbar or footer by posting a constant that carries an Android View
 * visibility value.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Viewの表示を切り替えるイベント
 */
public enum ViewShowingEvent  implements Event {

    TOOLBAR,
    FOOTER;

    /**
     * Defaults to View.VISIBLE and keeps the last value set on that constant for later sends.
     */
    private int mVisibility = View.VISIBLE;

    public ViewShowingEvent visibility(int visibility) {
        mVisibility = visibility;
        return this;
    }

    public int getVisibility() {
        return mVisibility;
    }

    @Override
    public void send() {
        EventBus.getDefault().post(this);
    }

}
