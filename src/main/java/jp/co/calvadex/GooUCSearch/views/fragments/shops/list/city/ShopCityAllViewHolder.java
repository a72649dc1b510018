/*
 * Binds the single "all areas" row: it shows the row's title and, when the cell is tapped, hands
 * the row model to OnAllClick.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city;

import android.view.View;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;

public class ShopCityAllViewHolder extends BaseShopCityViewHolder {

	private View mCell;
	private TextView mTvSection;

	private OnShopCityListClickListener mListener;

	public ShopCityAllViewHolder(View view, OnShopCityListClickListener listener) {
		super(view);
		mCell = view.findViewById(R.id.rl_context);
		mTvSection = (TextView) view.findViewById(R.id.section_title);
		mListener = listener;
	}

	@Override
	public void updateView(ShopCityListViewModel model) {

		mTvSection.setText(model.getTitle());

		// A fresh click listener is set on every bind, so a recycled holder reports the model it
		// now shows; rows not flagged isAll are ignored.
		mCell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null && model.isAll()) {
					mListener.OnAllClick(model);
				}
			}
		});
	}
}
