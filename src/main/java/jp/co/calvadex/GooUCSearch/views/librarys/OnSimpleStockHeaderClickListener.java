/*
 * Implements every OnStockHeaderClickListener callback as a no-op, so a subclass overrides only
 * the header clicks it handles.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

public class OnSimpleStockHeaderClickListener implements OnStockHeaderClickListener {
    @Override
    public void onStockClickCompare() {

    }

    @Override
    public void onStockClickSort() {

    }

    @Override
    public void onStockClickNarrow() {

    }

    @Override
    public void onStockClickChange() {

    }

    @Override
    public void onStockClickModify(boolean isEdit) {

    }
}
