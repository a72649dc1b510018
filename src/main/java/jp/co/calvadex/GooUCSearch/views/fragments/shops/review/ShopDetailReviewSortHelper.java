/*
 * Shows the review sort choices in a popup and reports the chosen type to a listener. The popup,
 * its adapter and its click handling are built on the first call and reused afterwards. Each call
 * marks the currently selected position before showing the popup. A click closes the popup, turns
 * the position into a sort type and passes both to the listener; the caller can pass that position
 * back as the next selected position.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.librarys.ListPopupWindow;

/**
 * 店舗詳細(クチコミ)の並び替え制御
 */

public class ShopDetailReviewSortHelper {
    private Context mContext;
    private OnShopDetailReviewSortListener mListener;
    private ListPopupWindow mListPopupWindow;
    private int mScreenWidth;

    public ShopDetailReviewSortHelper(Context context, OnShopDetailReviewSortListener listener, int screenWidth) {
        mContext = context;
        mListener = listener;
        mScreenWidth = screenWidth;
    }

    /**
     * 並び替え表示ポップアップウィンドウを表示
     *
     * @param anchor                   アンカーとするView
     * @param selectSortTypePosition 現在選ばれているタイプの位置
     */
    public void showSortPopupWindow(View anchor, final int selectSortTypePosition) {
        // Only the first call creates the popup and its adapter; later calls reuse both.
        if (mListPopupWindow == null) {
            ShopDetailReviewSortAdapter adapter = new ShopDetailReviewSortAdapter();
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.sort_shop_list, null);
            mListPopupWindow = new ListPopupWindow(mContext, anchor, itemView, adapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mListPopupWindow.dismiss();
                    // A position with no matching sort type maps to null, and no callback is made;
                    // the popup has already been dismissed.
                    ShopDetailReviewSortType shopDetailReviewSortType = ShopDetailReviewSortType.valueOf(position);
                    if (shopDetailReviewSortType == null) {
                        return;
                    }
                    //リスナの実行
                    mListener.OnSort(shopDetailReviewSortType, position);
                }
            });
            // The horizontal offset is computed from the screen width passed to the constructor.
            mListPopupWindow.setOffsetX(mScreenWidth - 900);
        }
        ListAdapter listAdapter = mListPopupWindow.getListView().getAdapter();
        // The selection is applied only when the list view's adapter is a HeaderViewListAdapter
        // wrapping the sort adapter; otherwise the previous highlight stays.
        if (listAdapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerViewListAdapterAdapter = (HeaderViewListAdapter) listAdapter;
            ListAdapter wrappedAdapter = headerViewListAdapterAdapter.getWrappedAdapter();
            if (wrappedAdapter instanceof ShopDetailReviewSortAdapter) {
                ShopDetailReviewSortAdapter shopDetailReviewSortAdapter = (ShopDetailReviewSortAdapter) wrappedAdapter;
                shopDetailReviewSortAdapter.setSelectPosition(selectSortTypePosition);
            }
        }
        mListPopupWindow.show();
    }


    public interface OnShopDetailReviewSortListener {
        /**
         * 並び替えのタイプを選択した場合にコールされ
         *
         * @param shopDetailReviewSortType 選択された並び替えタイプ
         * @param position 選択したポジション
         */
        void OnSort(ShopDetailReviewSortType shopDetailReviewSortType, int position);
    }
}
