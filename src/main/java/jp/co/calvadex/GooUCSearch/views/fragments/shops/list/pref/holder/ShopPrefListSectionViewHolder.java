/*
 * Binds a plain section row whose tap is routed by the model's flags: all, last search, near-by,
 * or else a shop list.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder;

import android.view.View;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.OnShopPrefListClickListener;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model.ShopPrefListViewModel;

public class ShopPrefListSectionViewHolder extends BaseShopPrefListViewHolder {
    private TextView mTvSection;
    private View mCell;
    private OnShopPrefListClickListener mListener;

    public ShopPrefListSectionViewHolder(View itemView, OnShopPrefListClickListener listener) {
        super(itemView);

        mCell = itemView.findViewById(R.id.rl_context);
        mTvSection = itemView.findViewById(R.id.section_title);
        mListener = listener;
    }

    @Override
    public void updateView(final ShopPrefListViewModel model) {
        mTvSection.setText(model.getTitle());
        // The lambda captures this binding's model, so each bind replaces the handler left on a
        // recycled row.
        mCell.setOnClickListener(v -> {
            if (mListener == null) {
                return;
            }

            // Flags are tested in this order, so a model flagged both all and near-by goes to
            // OnGoToShop; the all branch and the final fallback call the same method.
            if (model.isAll()) {
                mListener.OnGoToShop(model);
            }
            else if (model.isLastSearch()) {
                mListener.OnLastSearchClick();
            }
            else if (model.isNearBy()) {
                mListener.OnSearchNearBy(model);
            }
            else {
                mListener.OnGoToShop(model);
            }
        });
    }
}
