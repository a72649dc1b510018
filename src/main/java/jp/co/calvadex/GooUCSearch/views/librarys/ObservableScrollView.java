/*
 * Vertical ScrollView that reports scroll start and end as well as each position change. A scroll
 * starts with the first change after idle or with a fling. It ends after a 200 ms quiet period
 * seen by ScrollStateHandler, when a fling slows below 2 px per change or reaches the top, or when
 * an overscroll is clamped vertically, so one gesture can yield more than one onScrollEnd.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    public interface ScrollViewListener {
        void onScrollStart(int t);
        void onScrollEnd(int t);
        void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    private boolean mIsFling = false;
    private ScrollViewListener mScrollViewListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(ScrollViewListener mScrollViewListener) {
        this.mScrollViewListener = mScrollViewListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (clampedY) {
            if (mScrollViewListener != null) {
                mScrollViewListener.onScrollEnd(getScrollY());
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        // lastScrollUpdate is -1 only while idle, so only the first change of a scroll reports
        // start and posts a single checker.
        if (lastScrollUpdate == -1) {
            if (mScrollViewListener != null) {
                mScrollViewListener.onScrollStart(getScrollY());
            }
            postDelayed(new ScrollStateHandler(), 200);
        }
        lastScrollUpdate = System.currentTimeMillis();

        // During a fling, the end is reported once steps drop below 2 px or the view reaches the
        // top, and the flag is then cleared.
        if (mIsFling) {
            if (Math.abs(t - oldt) < 2 || t == 0) {
                if (mScrollViewListener != null) {
                    mScrollViewListener.onScrollEnd(t);
                }
                mIsFling = false;
            }
        }
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        mIsFling = true;
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollStart(getScrollY());
        }
    }

    /**
     * Time of the last scroll change in ms, or -1 while idle; it is shared with
     * ScrollStateHandler.
     */
    private long lastScrollUpdate = -1;

    private class ScrollStateHandler implements Runnable {

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // Reposts itself every 200 ms until no change has come in the last 200 ms: changes at
            // 0, 150 and 300 ms are checked at 200 and 400 ms and ended at 600 ms.
            if ((currentTime - lastScrollUpdate) > 200) {

                lastScrollUpdate = -1;

                if (mScrollViewListener != null) {
                    mScrollViewListener.onScrollEnd(getScrollY());
                }
            } else {
                postDelayed(this, 200);
            }
        }
    }
}
