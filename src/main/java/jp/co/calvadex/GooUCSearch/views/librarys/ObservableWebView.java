/*
 * Web view that turns its stream of scroll changes into start and end callbacks. The first change
 * after idle reports start and posts a ScrollStateHandler, and each change stamps
 * lastScrollUpdate. The handler reports end once 200 ms pass with no change, then resets to idle.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.util.AttributeSet;

public class ObservableWebView extends WebViewImpl {
    public interface OnScrollChangedCallback {
        void onScrollStart();
        void onScrollEnd();
    }

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnScrollChangedCallback mOnScrollChangedCallback;

    @Override
    protected void onScrollChanged(int l, int t,
                                   int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // -1 marks idle, so only one checker runs per scroll.
        if (lastScrollUpdate == -1) {
            if (mOnScrollChangedCallback != null) {
                mOnScrollChangedCallback.onScrollStart();
            }

            postDelayed(new ScrollStateHandler(), 200);
        }

        lastScrollUpdate = System.currentTimeMillis();
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(
            final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    private long lastScrollUpdate = -1;

    private class ScrollStateHandler implements Runnable {

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // Polls again every 200 ms while changes keep arriving; the end is reported at the
            // first check that comes more than 200 ms after the last change.
            if ((currentTime - lastScrollUpdate) > 200) {

                lastScrollUpdate = -1;

                if (mOnScrollChangedCallback != null) {
                    mOnScrollChangedCallback.onScrollEnd();
                }
            } else {
                postDelayed(this, 200);
            }
        }
    }
}
