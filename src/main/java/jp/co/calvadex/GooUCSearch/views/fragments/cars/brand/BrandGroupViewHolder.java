/*
 * Holds the title view of one country section header. BrandDataSource inflates layoutId(), calls
 * initialized, tags the view with this holder and sets the section name on every bind.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import android.view.View;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class BrandGroupViewHolder implements FWViewHolder {
    protected TextView mSectionTitle;
    @Override
    public void initialized(View v) {
        mSectionTitle = (TextView) v.findViewById(R.id.section_title);
    }

    @Override
    public int layoutId() {
        return R.layout.renewal_country_row;
    }

}
