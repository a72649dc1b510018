/*
 * Holds a row view and looks up its image_360_text label once at creation, so that binding can set
 * text without a findViewById call per row.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;

public class Image360ViewHolder extends RecyclerView.ViewHolder {
    private TextView mTextView;

    public Image360ViewHolder(View itemView) {
        super(itemView);
        mTextView = (TextView) itemView.findViewById(R.id.image_360_text);
    }

    public TextView getTextView() {
        return mTextView;
    }
}
