/*
 * Has one setData method that takes a view, a layout, a stock model and a table-layout flag. Its
 * body gets the Context from the view, a default-locale NumberFormat, and the yen and
 * payment-count unit strings from resources.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.text.NumberFormat;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;

/**
 * グーローン情報表示View
 */
public class StockDetailGooLoanView {

    /**
     * グーローン情報表示
     *
     * @param view      本Viewを設定したView
     * @param model     表示する情報
     * @param isLayout  グーローン情報を表形式で表示する場合は true
     */
    public void setData(View view, LinearLayout layout, StockDetailModel model, boolean isLayout) {

        // Dereferences view, so the view must be non-null.
        Context context = view.getContext();
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        String unitPrice = context.getString(R.string.gooloan_price_yen);
        String unitPayment = context.getString(R.string.gooloan_numbar);

    }
}
