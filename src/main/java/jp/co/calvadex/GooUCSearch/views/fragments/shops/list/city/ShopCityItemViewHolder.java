/*
 * Binds one municipality row: its name, an optional shop count and a checkbox, writing the check
 * state back onto the row model and reporting it to the adapter. A tap on the cell goes to
 * OnItemClick for single selection, while toggling the checkbox goes to OnSelectedItem for
 * multiple selection.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.teldarel.framework.utilitys.StringUtil;

import jp.co.calvadex.GooUCSearch.R;

public class ShopCityItemViewHolder extends BaseShopCityViewHolder {



	private View mCell;
	private TextView mTvCityName;
	private TextView mTvCityCount;
	private CheckBox mCheckView;

	private boolean isCountVisible;

	private OnItemListener mListener;

	public interface OnItemListener {
		void OnSelectedItem(ShopCityListViewModel viewModel);
		void OnItemClick(ShopCityListViewModel viewModel);
	}

	/**
	 * Count and checkbox visibility are fixed per holder when it is created; updateView hides the
	 * count further only when the model has no count text.
	 */
	ShopCityItemViewHolder(View view, OnItemListener listener, boolean isCountVisible, boolean isCheckVisible) {
		super(view);
		mCell = this.itemView.findViewById(R.id.rl_context);
		mTvCityName = (TextView) this.itemView.findViewById(R.id.city_name);
		mTvCityCount = (TextView) this.itemView.findViewById(R.id.city_count);
		mCheckView = (CheckBox) this.itemView.findViewById(R.id.cb_city);
		mListener = listener;
		this.isCountVisible = isCountVisible;
		if (isCheckVisible) {
			mCheckView.setVisibility(View.VISIBLE);
		} else {
			mCheckView.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateView(final ShopCityListViewModel model) {

		mTvCityName.setText(model.getTitle());

		if (!StringUtil.isEmpty(model.getCount()) && isCountVisible) {
			mTvCityCount.setVisibility(View.VISIBLE);
			mTvCityCount.setText(model.getCount());
		} else {
			mTvCityCount.setVisibility(View.GONE);
		}

		mCell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					model.setCheck(true);
					mListener.OnItemClick(model);
				}
			}
		});

		// Detaching the listener before setChecked stops a recycled holder from firing its
		// previous listener. That listener would otherwise write this state onto the model the
		// holder showed before.
		mCheckView.setOnCheckedChangeListener(null);
		mCheckView.setChecked(model.isCheck());
		mCheckView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mListener != null) {
					model.setCheck(isChecked);
					mListener.OnSelectedItem(model);
				}
			}
		});
	}


}
