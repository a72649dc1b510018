/*
 * Lists the displayable stock sort orders as rows, each showing its sort type's title, and paints
 * the row at the selected position gray while every other row is white. Each row reuses a
 * SortViewHolder stored in the row view's tag.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockSortType;

public class SortAdapter extends BaseAdapter {

    private int mSelectPosition;

    public void setSelectPosition(int position) {
        mSelectPosition = position;
    }

    @Override
    public int getCount() {
        return StockSortType.displayCount();
    }

    @Override
    public StockSortType getItem(int position) {
        // Positions map straight onto StockSortType ordinals; anything outside 0 to 8 throws
        // before the array is indexed.
        if (position < 0 || position > 8) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return StockSortType.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortViewHolder holder;
        // A new row is inflated from the holder's own layout id, and the holder is kept in the tag
        // so later recycled rows skip the view lookup.
        if (convertView == null) {
            holder = new SortViewHolder();
            convertView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(holder.layoutId(), parent, false);
            holder.initialized(convertView);
            convertView.setTag(holder);
        } else holder = (SortViewHolder) convertView.getTag();

        holder.getTextView().setText(getItem(position).getTitle());
        // Only this adapter's stored position is compared, so setSelectPosition shows up on rows
        // that are bound after the call.
        if (mSelectPosition == position) {
            convertView.setBackgroundResource(R.color.gray2555);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

}
