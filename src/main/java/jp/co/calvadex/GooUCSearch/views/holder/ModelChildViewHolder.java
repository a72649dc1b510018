/*
 * Keeps references to the label, stock quantity and checkbox views of one model_row child row,
 * which initialized finds by id. The holder only exposes these views; the caller sets text and
 * checked state and handles clicks through the getters.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class ModelChildViewHolder implements FWViewHolder {

    private TextView mTextView;
    private TextView mStockQuantity;
    private CheckBox mCheckBox;

    @Override
    public void initialized(View view) {
        mTextView = (TextView) view.findViewById(R.id.text);
        mStockQuantity = (TextView) view.findViewById(R.id.stock_quantity);
        mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public TextView getStockQuantity() { return mStockQuantity; }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    @Override
    public int layoutId() {
        return R.layout.model_row;
    }
}
