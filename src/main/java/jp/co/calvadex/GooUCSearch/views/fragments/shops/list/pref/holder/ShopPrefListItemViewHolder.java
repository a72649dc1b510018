/*
 * Binds one prefecture row with a name, an optional count and a checkbox. Tapping the row first
 * reports the model through OnItemListener, then opens a shop list when the count is zero or a
 * city list otherwise. Toggling the box writes the new state into the model and reports it. The
 * four-argument constructor can hide the count.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.OnShopPrefListClickListener;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model.ShopPrefListViewModel;

public class ShopPrefListItemViewHolder extends BaseShopPrefListViewHolder {
    public interface OnItemListener {
        void OnItemClick(ShopPrefListViewModel model);
        void OnSelectedItem(ShopPrefListViewModel model);
    }

    private TextView mTvPrefName;
    private TextView mTvPrefCount;
    private CheckBox mCellCheckView;
    private View mCell;
    private OnItemListener mItemListener;
    private OnShopPrefListClickListener mListener;

    /**
     * Defaults to true, so the three-argument constructor always shows the count.
     */
    private boolean isCountVisible = true;

    public ShopPrefListItemViewHolder(View itemView, OnShopPrefListClickListener listener, OnItemListener refreshListener) {
        super(itemView);

        mCell = itemView.findViewById(R.id.rl_context);
        mTvPrefName = itemView.findViewById(R.id.pref_name);
        mTvPrefCount = itemView.findViewById(R.id.pref_count);
        mCellCheckView = itemView.findViewById(R.id.pref_item_check);

        mItemListener = refreshListener;
        mListener = listener;
    }

    public ShopPrefListItemViewHolder(View itemView, OnShopPrefListClickListener listener, OnItemListener refreshListener, boolean isCountVisible) {
        super(itemView);

        mCell = itemView.findViewById(R.id.rl_context);
        mTvPrefName = itemView.findViewById(R.id.pref_name);
        mTvPrefCount = itemView.findViewById(R.id.pref_count);
        mCellCheckView = itemView.findViewById(R.id.pref_item_check);

        mItemListener = refreshListener;
        mListener = listener;

        this.isCountVisible = isCountVisible;
    }

    @Override
    public void updateView(final ShopPrefListViewModel model) {
        mTvPrefName.setText(model.getTitle());

        // 件数表示・非表示
        if (!isCountVisible) {
            mTvPrefCount.setVisibility(View.GONE);
        }
        else {
            mTvPrefCount.setVisibility(View.VISIBLE);
            // The count is filled into the shop_list_area_count format string from the row's own
            // context.
            mTvPrefCount.setText(mTvPrefCount.getContext().getString(R.string.shop_list_area_count, model.getCount()));
        }

        // Detaching first keeps setChecked from firing the listener of the model previously bound
        // to this recycled row.
        mCellCheckView.setOnCheckedChangeListener(null);
        mCellCheckView.setChecked(model.isCheck());
        mCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OnItemClick is sent even when no navigation listener is set.
                if (mItemListener != null) {
                    mItemListener.OnItemClick(model);
                }

                if (mListener == null) {
                    return;
                }

                // Only a count of exactly 0 goes to OnGoToShop; every other value goes to
                // OnGoToCity.
                if (model.getCount() == 0) {
                    mListener.OnGoToShop(model);
                }
                else {
                    mListener.OnGoToCity(model);
                }
            }
        });
        // Called on every bind, so the box is enabled after binding whatever state the recycled
        // view had.
        mCellCheckView.setEnabled(true);
        mCellCheckView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The model changes only when an item listener exists; without one the box flips
                // on screen but the model keeps its old state until the next bind resets the box.
                if (mItemListener != null) {
                    model.setCheck(isChecked);
                    mItemListener.OnSelectedItem(model);
                }
            }
        });
    }
}
