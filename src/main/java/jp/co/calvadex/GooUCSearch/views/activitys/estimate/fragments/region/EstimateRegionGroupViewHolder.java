/*
 * Caches the title view of one group header row; initialized must run on the inflated layoutId
 * view before mSectionTitle is read.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region;

import android.view.View;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;

public class EstimateRegionGroupViewHolder {
    public int layoutId(){
        return R.layout.estimate_pref_section_row;
    }
    public TextView mSectionTitle;

    public void initialized(View v) {
        this.mSectionTitle = v.findViewById(R.id.section_title);
    }
}
