/*
 * Holds the title and check-mark views of one child row in the region list. initialized must run
 * on an inflated layoutId view before either check method is called; those methods only switch the
 * mark between VISIBLE and GONE.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;

public class EstimateRegionChildViewHolder {
    public int layoutId(){
        return R.layout.estimate_pref_row;
    }
    public TextView mRowTitle;
    public ImageView mPrefCheckImageView;

    public void initialized(View v) {
        this.mRowTitle  = v.findViewById(R.id.name_textview);
        this.mPrefCheckImageView = v.findViewById(R.id.pref_check);
    }

    public void checkVisibility(){
        this.mPrefCheckImageView.setVisibility(View.VISIBLE);
    }

    public void checkGone(){
        this.mPrefCheckImageView.setVisibility(View.GONE);
    }
}
