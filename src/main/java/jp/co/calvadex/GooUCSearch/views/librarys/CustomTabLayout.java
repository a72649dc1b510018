/*
 * Makes tabs share the screen width by giving each tab view a minimum width before the TabLayout
 * measures itself.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomTabLayout  extends TabLayout {

	public CustomTabLayout(Context context) {
		super(context);
	}

	public CustomTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first child is treated as the strip that holds one view per tab.
		ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);

		int childCount = slidingTabStrip.getChildCount();

		if (childCount != 0) {
			// The full display width is used rather than this view's measured width. For example,
			// 1080 px over 4 tabs gives each tab a minimum of 270 px; with 7 tabs, integer
			// division gives 154 px and drops the remainder.
			int width = getContext().getResources().getDisplayMetrics().widthPixels;

			int newWidth = width / childCount;
			for(int i = 0; i < childCount; i++) {
				View childView = slidingTabStrip.getChildAt(i);
				childView.setMinimumWidth(newWidth);
			}
		}

		// The minimum widths must be set before this call so that they take part in the
		// measurement.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
