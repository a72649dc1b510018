/*
 * Binds a title row by showing the row model's title in its section_title text view, the same view
 * id the section holder uses.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city;

import android.view.View;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;

/**
 * タイトル
 */
public class ShopCityTitleViewHolder extends BaseShopCityViewHolder {
    private TextView mTvTitle;

    ShopCityTitleViewHolder(View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.section_title);
    }

    @Override
    public void updateView(ShopCityListViewModel model) {
        mTvTitle.setText(model.getTitle());
    }
}
