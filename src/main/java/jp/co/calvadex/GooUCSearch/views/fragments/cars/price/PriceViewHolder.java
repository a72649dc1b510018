/*
 * Holds the text view of one price row. PriceDataSource.getView inflates layoutId, calls
 * initialized on the new view, keeps this holder as the view's tag and then sets the row text on
 * mTextView.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.price;

import android.view.View;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;

public class PriceViewHolder implements FWViewHolder {
	protected TextView mTextView;

	/**
	 * Initialized
	 */
	public void initialized(View view) {
		mTextView = (TextView) view.findViewById(R.id.price_range_search_text);
	}

	/**
	 * Layout ID
	 */
	public int layoutId() {
		return R.layout.price_range_search_text;
	}

}
