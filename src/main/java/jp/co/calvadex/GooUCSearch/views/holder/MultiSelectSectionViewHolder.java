/*
 * Wraps a section row of multi_choice_group_row whose root view is itself the TextView.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class MultiSelectSectionViewHolder implements FWViewHolder {


    private TextView mTextView;

    @Override
    public void initialized(View view) {
        // The row view is cast directly rather than searched, so the root of the layout must be a
        // TextView or this cast throws ClassCastException.
        mTextView = (TextView) view;
    }

    public TextView getTextView() {
        return mTextView;
    }

    @Override
    public int layoutId() {
        return R.layout.multi_choice_group_row;
    }
}
