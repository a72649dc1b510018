/*
 * A ViewPager whose paging can be switched off. While the hold flag is set, both touch handling
 * and touch interception return false, so swipes neither turn pages nor get taken from child
 * views. Clearing the flag restores normal ViewPager behaviour.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * swipeの一時停止
 */
public class ImageHoldViewPager extends ViewPager {

    /**
     * Starts false, so a new pager swipes normally until setSwipeHold(true) is called.
     */
    boolean isSwipeHold_ = false;

    public ImageHoldViewPager(Context context) {
        super(context);
    }

    public ImageHoldViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // スワイプ停止設定
    public void setSwipeHold(boolean isStop) {
        isSwipeHold_ = isStop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (isSwipeHold_) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isSwipeHold_) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
