/*
 * Holds the section title TextView of a city group header row built from renewal_city_section_row.
 * getSectionView returns null until initialized has been called with that row.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class CityGroupViewHolder implements FWViewHolder {

    private TextView mSectionView;

    @Override
    public void initialized(View view) {
        mSectionView = (TextView) view.findViewById(R.id.section_title);
    }

    public TextView getSectionView() {
        return mSectionView;
    }

    @Override
    public int layoutId() {
        return R.layout.renewal_city_section_row;
    }
}
