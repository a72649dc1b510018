/*
 * Holds the single TextView of a keyword row. layoutId names the row layout to inflate, and
 * initialized must run on that inflated view before getTextView returns the row's text view.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.view.View;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class KeywordViewHolder implements FWViewHolder {

    private TextView mTextView;

    @Override
    public void initialized(View pView) {
        mTextView = (TextView)pView.findViewById(R.id.keyword_row_text);
    }

    public TextView getTextView() {
        return mTextView;
    }

    @Override
    public int layoutId() {
        return R.layout.keyword_row;
    }
}
