/*
 * Callbacks for a shop row's buttons, each receiving that row's ShopListModel.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list;

import jp.co.calvadex.GooUCSearch.models.ShopListModel;

/**
 * SHOP LIST画面ボタン押下コンテンツ、リスナー
 */

public interface ShopListClickListener {

    /**
     * 画面遷移(MAP)
     */
    void OnGoToMap(ShopListModel data);

    void OnGoToStock(ShopListModel data);

    void OnGoToUserReView(ShopListModel data);
}
