package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockSortType;

/**
 * 在庫ヘッダーのリスナー.
 */
public interface OnStockHeaderListener {

    /** 絞り込み時の処理 */
    void onClickNarrow();

    /** 変更時の処理 */
    void onClickChange();

    /**
     * 並び替えボタンの処理.
     * @param type クリックしたソートタイプ
     * @param viewId クリックしたView
     */
    void onClickSort(StockSortType type, int viewId);

    /** 変更時の処理 */
    void onClickModify(boolean enableReserve);

    /** 比較時の処理 */
    void onClickCompare();
}
