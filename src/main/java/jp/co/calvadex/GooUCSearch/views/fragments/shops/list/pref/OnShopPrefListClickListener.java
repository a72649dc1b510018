/*
 * Callbacks the prefecture shop list raises for keyword search, section rows, prefecture text
 * links and shop rows; the adapter passes one listener to the keyword, section, check-section and
 * item holders.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref;

import java.util.List;

import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model.ShopPrefListViewModel;

public interface OnShopPrefListClickListener {
    // フリーキーワード
    void OnQuerySearch(String query);

    // セクション(特集、ジャンル)
    void OnLastSearchClick();
    void OnSelectGroupClick(List<ShopPrefListViewModel> itemList);

    // テキスト
    void OnSearchNearBy(ShopPrefListViewModel viewModel);
    void OnGoToCity(ShopPrefListViewModel viewModel);

    // リスト
    void OnGoToShop(ShopPrefListViewModel viewModel);
}
