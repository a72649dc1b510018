/*
 * Row of dots, one for each adapter item of the ViewPager given to setViewPager, with the selected
 * page drawn darker. setViewPager reads the current item and registers a page-change listener that
 * updates mCurrentPage and redraws. onDraw reads the adapter count on every draw, so nothing is
 * drawn before setViewPager or while the adapter is missing or empty.
 */
package jp.co.calvadex.GooUCSearch.views.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager のページ数と現在位置を丸で表示するインジケーター
 */
public class CirclePageIndicator extends View {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp converted to pixels, for example 9 px at a density of 3.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPaintPage.setColor(Color.LTGRAY);
        mPaintSelected.setColor(Color.DKGRAY);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mCurrentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Diameter plus vertical padding plus 1 px; at a density of 2 with no padding this gives 6
        // * 2 + 1 = 13 px. resolveSize lets an exact parent spec override it.
        int height = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // 中央寄せで半径の3倍の間隔に並べる
        float step = mRadius * 3;
        // For example, 5 pages with a 6 px radius give step 18 and a span of 72 between the outer
        // centres, so in a 200 px view the first centre is at (200 - 72) / 2 = 64. Horizontal
        // padding is not taken into account.
        float left = (getWidth() - step * (count - 1)) / 2f;
        float cy = getPaddingTop() + mRadius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + step * i, cy, mRadius, i == mCurrentPage ? mPaintSelected : mPaintPage);
        }
    }
}
