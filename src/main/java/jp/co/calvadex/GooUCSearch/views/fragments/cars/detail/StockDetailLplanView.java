/*
 * Fills an L-Plan loan panel from the single loan that StockHelper.getLowestMonthlyPriceLoan picks
 * from the model's loans. isLayout decides whether the monthly price and rate go into the table
 * inside layout, with its detail block shown, or into the views under view, with that block
 * hidden. The remaining fields always go into layout. Each zero amount, or the exact rate string
 * "0", is shown as a dash, and amounts are formatted with the default locale's grouping and a unit
 * suffix.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.LoanModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.util.StockHelper;

/**
 * L-Plan情報表示View
 */
public class StockDetailLplanView {

    /**
     * L-Plan情報表示
     *
     * @param view      本Viewを設定したView
     * @param model     表示する情報
     * @param isLayout  L-Plan情報を表形式で表示する場合は true
     */
    public void setData(View view, LinearLayout layout, StockDetailModel model, boolean isLayout) {

        Context context = view.getContext();
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        String unitPrice = context.getString(R.string.gooloan_price_yen);
        String unitPayment = context.getString(R.string.gooloan_numbar);
        // Placeholder shown for every zero amount and for a rate of "0".
        String nullText = "ー";

        // With no loan chosen, the method returns and leaves the panel as it was.
        LoanModel loanModel = StockHelper.getLowestMonthlyPriceLoan(model.getLoans());

        if (loanModel == null) {
            return;
        }
        // The monthly price is written unformatted through String.valueOf, and only the exact
        // string "0" counts as no rate, so "0.0" is shown as it is.
        if (isLayout) {
            layout.findViewById(R.id.lplan_detail_info).setVisibility(View.VISIBLE);
            ((TextView) layout.findViewById(R.id.lplan_kingaku)).setText(
                    String.valueOf(loanModel.getLoanMonthlyPrice()));
            ((TextView) layout.findViewById(R.id.lplan_nenritu)).setText("0".equals(
                    loanModel.getLoanAnnualRate()) ? nullText : loanModel.getLoanAnnualRate());
        } else {
            // The detail block is hidden here, but its fields below are still filled.
            layout.findViewById(R.id.lplan_detail_info).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.lplan_kingaku)).setText(
                    String.valueOf(loanModel.getLoanMonthlyPrice()));
            ((TextView) view.findViewById(R.id.lplan_nenritu)).setText("0".equals(
                    loanModel.getLoanAnnualRate()) ? nullText : loanModel.getLoanAnnualRate());
        }

        ((TextView) layout.findViewById(R.id.lplan_total)).setText(
                loanModel.getRecommendTotal() == 0 ?
                        nullText :
                        numberFormat.format(loanModel.getRecommendTotal()) + unitPrice);

        // For example, a bonus price of 100000 and 2 times gives "100,000" plus the yen unit, then
        // "×2" plus the payment unit, in a comma-grouping locale. A zero price gives the dash
        // followed by "×".
        String bonusText = "";
        bonusText += loanModel.getLoanBonusPrice() == 0 ?
                nullText + "×" :
                numberFormat.format(loanModel.getLoanBonusPrice()) + unitPrice + "×";
        bonusText += loanModel.getLoanBonusTimes() == 0 ?
                nullText :
                numberFormat.format(loanModel.getLoanBonusTimes()) + unitPayment;
        ((TextView) layout.findViewById(R.id.lplan_bonus_price)).setText(bonusText);
        ((TextView) layout.findViewById(R.id.lplan_payment_times)).setText(
                loanModel.getLoanPaymentTimes() == 0 ?
                        nullText :
                        loanModel.getLoanPaymentTimes() + unitPayment);
        ((TextView) layout.findViewById(R.id.lplan_deposit)).setText(
                loanModel.getLoanDeposit() == 0 ?
                        nullText :
                        numberFormat.format(loanModel.getLoanDeposit()) + unitPrice);

        ((TextView) layout.findViewById(R.id.lplan_annual_rate)).setText("0".equals(
                loanModel.getLoanAnnualRate()) ?
                nullText :
                loanModel.getLoanAnnualRate() + context.getString(R.string.gooloan_pacent));
        ((TextView) layout.findViewById(R.id.lplan_first_time_price)).setText(
                loanModel.getLoanFirstTimePrice() == 0 ?
                        nullText :
                        numberFormat.format(loanModel.getLoanFirstTimePrice()) + unitPrice);
        ((TextView) layout.findViewById(R.id.lplan_deferred_price)).setText(
                loanModel.getLoanDeferredPrice() == 0 ?
                        nullText :
                        numberFormat.format(loanModel.getLoanDeferredPrice()) + unitPrice);
        // An empty comment hides the view; otherwise the view is made visible and given the text.
        TextView textComment = ((TextView) layout.findViewById(R.id.lplan_loan_comment));
        if (loanModel.getLoanComment().isEmpty()) {
            textComment.setVisibility(View.GONE);
        } else {
            textComment.setVisibility(View.VISIBLE);
            textComment.setText((loanModel.getLoanComment()));
        }
    }
}
