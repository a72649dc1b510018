/*
 * Callbacks for a chosen municipality row and for the "all areas" row.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city;

public interface OnShopCityListClickListener {
	void OnItemClick(ShopCityListViewModel model);
	void OnAllClick(ShopCityListViewModel model);
}
