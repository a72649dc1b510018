/*
 * Shows a rating filter row: bindView puts the model's rating into a RatingBar and its display
 * title into a text view. No listeners are set, so this holder only shows values and sends nothing
 * back.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowStarViewModel;

/**
 * 評価View Holder
 */
public class NarrowRowStarViewHolder implements NarrowRowViewHolder<NarrowDownRowStarViewModel> {

	private TextView mTitle;

	private RatingBar mRatingBar;

	@Override
	public void initialized(View view) {
		mTitle = (TextView) view.findViewById(R.id.narrow_title);

		mRatingBar = (RatingBar) view.findViewById(R.id.narrow_rating);
	}

	public TextView getTitle() {
    	return mTitle;
    }

	public RatingBar getRatingBar() {
    	return mRatingBar;
    }


	/**
	 * Both values are read again on every bind, so a recycled row shows only the model bound last.
	 */
	@Override
	public void bindView(NarrowDownRowStarViewModel model) {

		mRatingBar.setRating(model.getRating());
		mTitle.setText(model.getTitleDisplay());
	}

	@Override
	public boolean bindable(Object object) {
		return object instanceof NarrowDownRowStarViewModel;
	}

	@Override
	public int layoutId() {
		return R.layout.narrow_row_star;
	}

}
