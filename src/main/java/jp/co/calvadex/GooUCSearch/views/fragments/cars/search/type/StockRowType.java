/*
 * Two kinds of row in the stock list, NORMAL and PICKUP.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type;

/**
 * 在庫リストフラグメントの1行の種類
 */
public enum StockRowType {
    NORMAL, PICKUP;
}
