/*
 * Callbacks for five header clicks; only onStockClickModify carries a value, an edit flag.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

public interface OnStockHeaderClickListener {
    void onStockClickCompare();
    void onStockClickSort();
    void onStockClickNarrow();
    void onStockClickChange();
    void onStockClickModify(boolean isEdit);
}
