/*
 * Holds the text view of one sort menu row: the adapter inflates layoutId, calls initialized on
 * the new view, then sets the title through getTextView.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list;

import android.view.View;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class SortShopViewHolder implements FWViewHolder {
    private TextView mTextView;
    @Override
    public void initialized(View view) {
        mTextView = (TextView) view.findViewById(R.id.sort_text);
    }

    @Override
    public int layoutId() {
        return R.layout.sort_shop_row;
    }

    /**
     * Null until initialized has run.
     */
    public TextView getTextView() {
        return mTextView;
    }
}
