/*
 * HorizontalScrollView that passes every scroll change to an optional listener after the base
 * class has handled it, together with the view itself and its new and old offsets.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObserverHorizontalScrollView extends HorizontalScrollView {
    public interface ScrollViewListener {
        void onScrollChanged(ObserverHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Null until set; onScrollChanged skips the callback while it is null.
     */
    private ScrollViewListener scrollViewListener = null;

    public ObserverHorizontalScrollView(Context context) {
        super(context);
    }

    public ObserverHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObserverHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds one listener at a time; passing null stops the callbacks.
     */
    public void setOnScrollViewListener(ScrollViewListener l) {
        this.scrollViewListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
