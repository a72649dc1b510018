/*
 * Supplies the rows of the sort popup, one row per ShopDetailReviewSortType in declaration order.
 * Each row shows the type's title, and the row at the selected position gets a different
 * background.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.review;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.SortShopViewHolder;

/**
 * 店舗詳細(クチコミ)の並び替えタイプのアダプタ
 */

public class ShopDetailReviewSortAdapter extends BaseAdapter {
    private int mSelectPosition;

    /**
     * 選択しているポジション
     *
     * @param selectPosition 選択位置
     */
    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        // Equals the number of sort types, so positions run from 0 to displayCount() - 1.
        return ShopDetailReviewSortType.displayCount();
    }

    @Override
    public ShopDetailReviewSortType getItem(int position) {
        if (position < 0 || position > 4) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return ShopDetailReviewSortType.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortShopViewHolder holder;
        View view;
        // A new row stores its SortShopViewHolder as the view tag; a recycled row reads it back
        // instead of looking up its views again.
        if (convertView == null) {
            holder = new SortShopViewHolder();
            // XML layout をインフレート
            view = LayoutInflater.from(parent.getContext()).inflate(holder.layoutId(), parent, false);
            holder.initialized(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SortShopViewHolder) view.getTag();
        }
        ShopDetailReviewSortType item = getItem(position);
        holder.getTextView().setText(item.getTitle());
        // Both backgrounds are set because a recycled row keeps the colour of the row it showed
        // before.
        if (mSelectPosition == position) {
            view.setBackgroundResource(R.color.gray2555);
        } else {
            view.setBackgroundResource(R.color.white);
        }
        return view;
    }
}
