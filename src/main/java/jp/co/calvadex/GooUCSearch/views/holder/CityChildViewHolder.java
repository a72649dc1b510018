/*
 * Caches the city name and count TextViews of one child row in the renewal_city_row layout, so
 * callers can fill them without repeated id lookups. Both getters return null until initialized
 * has run on the row view.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class CityChildViewHolder implements FWViewHolder {

    private TextView mCityNameView;
    private TextView mCountTextView;



    @Override
    public void initialized(View view) {
        mCityNameView = (TextView) view.findViewById(R.id.name_textview);
        mCountTextView = (TextView) view.findViewById(R.id.count_textview);
    }

    public TextView getCityNameView() {
        return mCityNameView;
    }

    public TextView getCountTextView() { return mCountTextView; }

    @Override
    public int layoutId() {
        return R.layout.renewal_city_row;
    }
}
