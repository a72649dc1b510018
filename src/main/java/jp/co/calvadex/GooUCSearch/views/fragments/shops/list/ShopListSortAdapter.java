/*
 * Adapter for the sort menu: it shows one row per ShopListSortType in ordinal order with that
 * type's title, and gives the row at the selected position a different background.
 * ShopListSortHelper sets the selection before each showing.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.co.calvadex.GooUCSearch.R;

public class ShopListSortAdapter extends BaseAdapter {
    /**
     * Defaults to 0, so the first type is highlighted until setSelectPosition is called.
     */
    private int mSelectPosition;

    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return ShopListSortType.displayCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view stores its holder as a tag, and a reused view gets the
        // holder back from that tag.
        SortShopViewHolder sortShopViewHolder = null;
        if (null == convertView) {
            sortShopViewHolder = new SortShopViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(sortShopViewHolder.layoutId(), parent, false);
            sortShopViewHolder.initialized(convertView);
            convertView.setTag(sortShopViewHolder);
        } else {
            sortShopViewHolder = (SortShopViewHolder) convertView.getTag();
        }
        sortShopViewHolder.getTextView().setText(getItem(position).getTitle());
        // Both branches set the background, so a recycled row does not keep an earlier highlight.
        if (mSelectPosition == position) {
            convertView.setBackgroundResource(R.color.gray2555);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    @Override
    public ShopListSortType getItem(int position) {
        // Positions outside 0 to displayCount minus one throw instead of returning null.
        if (position >= 0 && position < ShopListSortType.displayCount()) {
            return ShopListSortType.values()[position];
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
