/*
 * Holds the two text views of a recent-search row; initialized finds them in the view inflated
 * from layoutId, and the data source reuses the holder through the view tag.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.condition;

import android.view.View;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class RecentSearchConditionViewHolder implements FWViewHolder  {

    protected TextView tvNames;
    protected TextView tvOtherNames;

    @Override
    public void initialized(View v) {
        tvNames = (TextView) v.findViewById(R.id.history_brand_body);
        tvOtherNames = (TextView) v.findViewById(R.id.history_condition_name);
    }

    @Override
    public int layoutId() {
        return R.layout.item_search_history;
    }
}
