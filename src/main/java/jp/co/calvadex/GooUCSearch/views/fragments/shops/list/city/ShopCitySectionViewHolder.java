/*
 * Binds a section header row by putting the row model's title into its section_title text view.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city;

import android.view.View;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;

public class ShopCitySectionViewHolder extends BaseShopCityViewHolder {
    private TextView mTvSection;

    ShopCitySectionViewHolder(View itemView) {
        super(itemView);
        mTvSection = itemView.findViewById(R.id.section_title);
    }

    @Override
    public void updateView(ShopCityListViewModel model) {
        mTvSection.setText(model.getTitle());
    }
}
