/*
 * Holds the text view of a sort row: layoutId names the layout to inflate, and initialized must
 * run on that inflated view before getTextView returns anything but null.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.view.View;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class SortViewHolder implements FWViewHolder {
    private TextView mTextView;

    @Override
    public void initialized(View view) {
        mTextView = (TextView) view.findViewById(R.id.sort_text);
    }

    public TextView getTextView() {
        return mTextView;
    }

    @Override
    public int layoutId(){
        return R.layout.sort_row;
    }

}
