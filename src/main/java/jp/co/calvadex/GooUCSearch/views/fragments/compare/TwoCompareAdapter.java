/*
 * Feeds the two-stock comparison list. Each row pairs the entries at the same index of two
 * row-model arrays, and one extra buttons row is added at the end. The fragment supplies the
 * arrays through setRowModels and swaps them when its filter switch changes. getView hands the
 * type, the fragment, both details and the row pair to a TwoCompareViewHolder, which builds the
 * row.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.compare;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.old.model.CompareSelectRowModel;
import jp.co.calvadex.GooUCSearch.old.view.LVHolder;

public class TwoCompareAdapter extends BaseAdapter {
    private TwoCompareFragment mFragment;
    private StockDetailModel mDetailModel1;
    private StockDetailModel mDetailModel2;
    private CompareSelectRowModel[] mRowModels1;
    private CompareSelectRowModel[] mRowModels2;

    public TwoCompareAdapter(TwoCompareFragment fragment, StockDetailModel detail1, StockDetailModel detail2) {
        mFragment = fragment;
        mDetailModel1 = detail1;
        mDetailModel2 = detail2;
    }

    /**
     * Both arrays are read with the same index, so the second must be at least as long as the
     * first; only the first drives getCount.
     */
    public void setRowModels(CompareSelectRowModel[] rowModels1, CompareSelectRowModel[] rowModels2) {
        mRowModels1 = rowModels1;
        mRowModels2 = rowModels2;
    }

    @Override
    public int getCount() {
        // Before any arrays are set the list is empty. Otherwise one row is added for the buttons:
        // three row models give a count of 4, and position 3 is the buttons row.
        if(mRowModels1 == null) return 0;
        return mRowModels1.length + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TwoCompareViewHolder holder = LVHolder.create(mFragment.mActivity, convertView, TwoCompareViewHolder.class);
        CompareSelectRowModel rowModel1 = null;
        CompareSelectRowModel rowModel2;
        int type;
        // The last position carries no row models; both stay null and the holder shows the action
        // buttons instead.
        if(position == this.getCount() - 1) {
            type = CompareSelectRowModel.CST.TYPE_BUTTONS.ordinal();
            rowModel2 = null;
        } else {
            rowModel1 = mRowModels1[position];
            rowModel2 = mRowModels2[position];
            type = rowModel1.getType().ordinal();
        }

        holder.setFragment(mFragment);
        holder.setType(type);
        holder.setDetailData(mDetailModel1, mDetailModel2, rowModel1, rowModel2);
        return holder.build(convertView, position);
    }

    /**
     * No row reacts to list selection; taps are handled by the buttons inside the rows.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Must agree with the type chosen in getView, so that recycled views come back for the same
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == this.getCount() - 1) {
            return CompareSelectRowModel.CST.TYPE_BUTTONS.ordinal();
        } else {
            return mRowModels1[position].getType().ordinal();
        }
    }

    /**
     * ListView needs every value from getItemViewType to lie below this count, which holds because
     * each type is a CST ordinal.
     */
    @Override
    public int getViewTypeCount() {
        return CompareSelectRowModel.CST.values().length;
    }
}
