/*
 * ViewPager whose height becomes the measured height of the page view passed to
 * measureCurrentView(). Until a page view is given, it measures like a plain ViewPager.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 表示中のページの高さに合わせる ViewPager
 */
public class WrapContentViewPager extends ViewPager {

    private View mCurrentView;

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCurrentView != null) {
            // The page is measured at the pager's width with an unbounded height, so its measured
            // height is its natural content height, and that height is then imposed as EXACTLY on
            // the pager.
            mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = Math.max(0, mCurrentView.getMeasuredHeight());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 高さの基準にするページを設定し、測り直す
     */
    public void measureCurrentView(View currentView) {
        mCurrentView = currentView;
        requestLayout();
    }
}
