/*
 * Shows the shop sort menu in a popup anchored to a given view and reports the chosen sort to an
 * OnShopListSortListener. The popup and its ShopListSortAdapter are built on the first call and
 * kept; later calls only update the highlighted row and show the popup again. A tap closes the
 * popup, maps the row position to a ShopListSortType and passes both to the listener.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.librarys.ListPopupWindow;

public class ShopListSortHelper  {
    private Context mContext;
    private OnShopListSortListener mListener;
    private int mScreenWidth;
    private ListPopupWindow mListPopupWindow;

    /**
     * screenWidth is used only to compute the popup's horizontal offset.
     */
    public ShopListSortHelper(Context context, OnShopListSortListener listener, int screenWidth) {
        mContext = context;
        mListener = listener;
        mScreenWidth = screenWidth;
    }

    public void showSortPopupWindow(View view, final int selectedPosition) {
        // Built once, so the view passed on later calls is not used to rebuild the popup.
        if (null == mListPopupWindow) {
            ShopListSortAdapter shopListSortAdapter = new ShopListSortAdapter();
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.sort_shop_list, null);
            mListPopupWindow = new ListPopupWindow(mContext, view, contentView, shopListSortAdapter,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mListPopupWindow.dismiss();
                            // valueOf returns null for a position with no matching type, and then
                            // the listener is not called.
                            ShopListSortType sortType = ShopListSortType.valueOf(position);
                            if (null == sortType) {
                                return;
                            }
                            mListener.OnSort(sortType, position);
                        }
                    });
            mListPopupWindow.setOffsetX(mScreenWidth - 900);
        }
        // The list view may wrap the adapter in a HeaderViewListAdapter; the selection reaches the
        // sort adapter only through that wrapper, so an unwrapped adapter is left unchanged.
        ListAdapter listAdapter = mListPopupWindow.getListView().getAdapter();

        if (listAdapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listAdapter;
            listAdapter = headerViewListAdapter.getWrappedAdapter();

            if (listAdapter instanceof ShopListSortAdapter) {
                ShopListSortAdapter shopListSortAdapter = (ShopListSortAdapter) listAdapter;
                shopListSortAdapter.setSelectPosition(selectedPosition);
            }
        }
        // Shown after the selection is set, so the highlighted row matches selectedPosition.
        mListPopupWindow.show();
    }

    public static interface OnShopListSortListener {
        void OnSort(ShopListSortType type, int position);
    }
}
