/*
 * Abstract base for every row holder in the municipality list, which the adapter fills by passing
 * one row model to updateView.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseShopCityViewHolder extends RecyclerView.ViewHolder {

	BaseShopCityViewHolder(View itemView) {
		super(itemView);
	}

	public abstract void updateView(ShopCityListViewModel viewModel);
}
