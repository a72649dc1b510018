/*
 * View holder for a section title row: it inflates the title row layout and keeps only the name
 * text view, since title rows show no icon.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.body;

import android.view.View;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class BodyTypeTitleViewHolder implements FWViewHolder {

    protected TextView mTvName;

    @Override
    public void initialized(View view) {
        mTvName = (TextView) view.findViewById(R.id.tv_name);
    }

    @Override
    public int layoutId() {
        return R.layout.item_title_body_type;
    }
}
