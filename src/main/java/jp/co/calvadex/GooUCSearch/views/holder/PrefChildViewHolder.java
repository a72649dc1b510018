/*
 * Holds the name, count and check box views of a prefecture row. It also holds three pixel widths
 * that are computed once in initialized and returned by getters. This class does not apply the
 * widths itself, and it sets no listeners or values on the views.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teldarel.framework.utilitys.SizeUtil;
import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

/**
 * 都道府県選択リストのの都道府県View Holder
 */
public class PrefChildViewHolder implements FWViewHolder {

    private TextView mCheckBoxNamTextView;
    private TextView mCheckBoxCountTextView;
    private CheckBox mCheckBox;

    private int mLargeDP;
    private int mMiddleDP;
    private int mSmallDP;

    @Override
    public void initialized(View view) {
        mCheckBoxNamTextView = (TextView) view.findViewById(R.id.pref_name);
        mCheckBoxCountTextView = (TextView) view.findViewById(R.id.pref_count);
        mCheckBox = (CheckBox) view.findViewById(R.id.pref_check);

        //表示幅の調整
        mLargeDP = (int) 0.0;
        // The large width is 0, while the middle and small widths come from SizeUtil.dpToPx with 8
        // and 16 and the row's context. Each result is cast to int, which drops any fraction.
        mMiddleDP = (int) SizeUtil.dpToPx(8, view.getContext());
        mSmallDP = (int) SizeUtil.dpToPx(16, view.getContext());
    }

    public TextView getCheckBoxNamTextView() {
        return mCheckBoxNamTextView;
    }

    public TextView getCheckBoxCountTextView() {
        return mCheckBoxCountTextView;
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public int getLargeDP() {
        return mLargeDP;
    }

    public int getMiddleDP() {
        return mMiddleDP;
    }

    public int getSmallDP() {
        return mSmallDP;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_pref_row;
    }

}
