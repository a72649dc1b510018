/*
 * Shows a title row that only displays the model's title and takes no taps.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder;

import android.view.View;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model.ShopPrefListViewModel;

public class ShopPrefListTitleViewHolder extends BaseShopPrefListViewHolder {
    private TextView mTvSection;

    public ShopPrefListTitleViewHolder(View itemView) {
        super(itemView);
        mTvSection = itemView.findViewById(R.id.section_title);
    }

    @Override
    public void updateView(ShopPrefListViewModel model) {
        // No click handler is attached, so the row stays inert whatever flags the model carries.
        mTvSection.setText(model.getTitle());
    }
}
