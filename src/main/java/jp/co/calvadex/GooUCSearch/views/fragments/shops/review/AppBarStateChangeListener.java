/*
 * Turns each AppBarLayout offset into a state: EXPANDED at offset 0, COLLAPSED once the absolute
 * offset reaches the total scroll range, and IDLE in between. onOffsetChanged is final, so
 * subclasses only implement onStateChanged.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.review;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout のオフセット変化を、展開・折りたたみ・途中の状態変化として通知する。
 * 状態が変わったときだけ onStateChanged が呼ばれる。
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset in the middle sends nothing, while a first offset of 0
     * reports EXPANDED.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
