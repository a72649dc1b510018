/*
 * Measures the screen and list views in pixels to decide whether a list's visible items fit in the
 * space left on screen. isShortItem first rules out lists that are empty or not showing their last
 * adapter item. It then sums visible child heights with getItemListViewHeight or
 * getItemGridViewHeight. That sum is compared with the display height minus the status bar height
 * and the top offsets of the fragment container, the view pager and the list. A missing activity,
 * resources object or view gives 0 instead of throwing.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jp.co.calvadex.GooUCSearch.R;

/**
 * ディスプレイ関数まとめ.
 */
public class DisplayUtils {

    private static final String DIMEN = "dimen";

    private static final String STATUS_BAR_HEIGHT = "status_bar_height";

    private static final String ANDROID = "android";

    private DisplayUtils() {
    }

    /**
     * 端末画面高さを取得する.
     * @param activity 機能
     * @return 端末画面高さ
     */
    public static int getHeightPixels(FragmentActivity activity) {
        // A destroyed activity gives 0, as a null one does, rather than touching its window
        // manager.
        if (activity == null || activity.isDestroyed()) return 0;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 端末画面幅を取得する.
     * @param activity 機能
     * @return 端末画面幅
     */
    public static int getWidthPixels(FragmentActivity activity) {
        if (activity == null || activity.isDestroyed()) return 0;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * ステータスバーの高さを取得する.
     * @param resources resource
     * @return ステータスバーの高さ
     */
    public static int getStatusBarHeight(Resources resources) {
        if (resources == null) return 0;
        int result = 0;
        // Looks up the platform dimension by name in the "android" package; an id of 0 means not
        // found, and the result stays 0.
        int resourceId = resources.getIdentifier(STATUS_BAR_HEIGHT, DIMEN, ANDROID);
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * ステータスバー、フラグメントコンテナ、ViewPagerなどの位置から残りの画面高さを測定し
     * 表示中アイテムの高さと比較する.
     * @param view [AbsListView] : リスト表示
     * @param adapter [ListAdapter] : アダプター
     * @param activity {@link FragmentActivity} : 機能
     * @return true : アイテムの高さが残りの画面高さ以下.
     */
    public static boolean isShortItem(@NonNull AbsListView view,
                                      @Nonnull ListAdapter adapter,
                                      @Nonnull FragmentActivity activity) {
        // when item is empty or less
        if (isEmptyOrLess(view, adapter)) return false;

        // CalculateItemsLength
        int itemsLength = 0;
        // Other AbsListView subclasses leave the length at 0, which always fits below.
        if (view instanceof ListView) {
            itemsLength = getItemListViewHeight((ListView) view);
        } else if (view instanceof GridView) {
            itemsLength = getItemGridViewHeight((GridView) view);
        }

        // ViewHeight
        int statusBarHeight = DisplayUtils.getStatusBarHeight(activity.getResources());
        // getTop is each view's offset inside its parent; these offsets are what gets subtracted,
        // and a missing view counts as 0.
        int fragmentContainerHeight = (activity.findViewById(R.id.fragment_container) == null) ? 0 : activity.findViewById(R.id.fragment_container).getTop();
        int viewPagerHeight = (activity.findViewById(R.id.viewPager) == null) ? 0 : activity.findViewById(R.id.viewPager).getTop();
        int viewHeight = view.getTop();
        // Example: a 1920 px display, a 72 px status bar, zero container and pager offsets and a
        // list top of 200 leave 1648, so items totalling 1500 fit and give true.
        int mWithRemainingHeight = DisplayUtils.getHeightPixels(activity)
                - (statusBarHeight + fragmentContainerHeight + viewPagerHeight + viewHeight);
        return itemsLength <= mWithRemainingHeight;
    }

    /**
     * ListViewの表示中のアイテムの合計の高さを計算します。
     *
     * @param listView 計算できるリスト表示
     * @return 合計の高さ
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static int getItemListViewHeight(@Nullable ListView listView) {
        if (listView == null) return 0;
        int totalHeight = 0;
        int count = listView.getChildCount();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // The loop count is the larger of the visible-position span and the child count. Example:
        // positions 0 to 4 with five children raise diff from 4 to 5, so all five children add
        // their height plus the divider.
        int diff = (lastVisiblePosition - firstVisiblePosition);
        if (count > diff) diff = count;
        int dividerHeight = listView.getDividerHeight();
        for (int i = 0; i <= diff - 1; i++) {
            View childAt = listView.getChildAt(i);
            if (childAt != null && i < count) {
                totalHeight += childAt.getHeight() + dividerHeight;
            }
        }
        return totalHeight;
    }

    /**
     * GridViewの表示中のアイテムの行ごとの合計の高さを取得する.
     * @param gridView [GridView] : Grid表示
     * @return 合計の高さ
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static int getItemGridViewHeight(@Nullable GridView gridView) {
        if (gridView == null) return 0;
        int totalHeight = 0;
        int count = gridView.getChildCount();
        int firstVisiblePosition = gridView.getFirstVisiblePosition();
        int lastVisiblePosition = gridView.getLastVisiblePosition();
        int diff = (lastVisiblePosition - firstVisiblePosition);
        // Example: six children at positions 0 to 5 give diff 5, and indices 0, 2 and 4 are
        // summed, one child from each pair, each adding its height plus the horizontal spacing.
        if (count <= diff) count = diff;
        int dividerHeight = gridView.getHorizontalSpacing();
        for (int i = 0; i <= diff; i++) {
            View childAt = gridView.getChildAt(i);
            if (childAt != null && i % 2 == 0 && i <= count) {
                totalHeight += childAt.getHeight() + dividerHeight;
            }
        }
        return totalHeight;
    }

    /**
     * item が空または不足している場合
     * @param view [AbsListView] : フレーム表示
     * @param adapter [ListAdapter] : アダプター
     * @return TRUE : 空または不足。.
     */
    static boolean isEmptyOrLess(@Nullable AbsListView view, @Nullable ListAdapter adapter) {
        // Example: with 20 adapter items and the last visible position at 9, this returns true and
        // isShortItem reports false.
        return view == null || adapter == null
                || view.getChildCount() == 0 || view.getLastVisiblePosition() < adapter.getCount() - 1;
    }

}
