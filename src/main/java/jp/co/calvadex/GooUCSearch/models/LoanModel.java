/*
 * Holds one car's loan terms, built from JSON, left empty, or filled with fixed defaults by
 * createDefaultModel. Integer amounts come with string forms that use locale digit grouping and
 * show a full-width dash for zero. Type checks compare the raw codes: loanType 1, 2 and 3 and
 * deferred-price type 1 and 2, as listed in the field comments.
 */
package jp.co.calvadex.GooUCSearch.models;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.teldarel.framework.model.BaseModel;

import java.text.NumberFormat;

import org.json.JSONObject;

/**
 * ローン情報
 */
public class LoanModel extends BaseModel {
    /**
     * ローン種類
     *
     * <p>
     * <li>1=残価設定型</li>
     * <li>2=通常ローン</li>
     * <li>3=オリコローン</li>
     * </p>
     */
    private int loanType;
    /**
     * 頭金
     */
    private int loanDeposit;

    /**
     * 支払回数
     */
    private int loanPaymentTimes;
    /**
     * 金利
     */
    private String loanAnnualRate;
    /**
     * ボーナス加算額
     */
    private int loanBonusPrice;
    /**
     * ボーナス加算回数
     */
    private int loanBonusTimes;
    /**
     * 後払い価格種類
     *
     * <p>
     * <li>1=残価</li>
     * <li>2=後払い</li>
     * </p>
     */
    private int loanDeferredPriceType;
    /**
     * 後払い金額
     */
    private int loanDeferredPrice;
    /**
     * ローンのコメント
     */
    private String loanComment;
    /**
     * 月間支払
     */
    private int loanMonthlyPrice;
    /**
     * 初回支払金
     */
    private int loanFirstTimePrice;
    /**
     * 推奨総額
     */
    private int recommendTotal;

    /**
     * 必須項目のみセットしたModelのインスタンス生成
     *
     * @return インスタンス生成したModelオブジェクト
     */
    @NonNull
    public static LoanModel createDefaultModel() {
        // Sets type 2, which makes isNormalLoan true, with 36 payments and an "8.0" rate. Every
        // other amount stays 0, so its string getter shows the dash.
        LoanModel loan = new LoanModel();
        loan.loanType = 2;
        loan.loanPaymentTimes = 36;
        loan.loanAnnualRate = "8.0";

        return loan;
    }

    /**
     * Leaves all ints at 0 and both strings null, so no type check returns true until the fields
     * are set.
     */
    public LoanModel() {

    }

    public LoanModel(JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing key gives 0 through optInt, and 0 matches none of the loan-type or
        // deferred-type checks below.
        loanType = json.optInt("loan_type");
        loanDeposit = json.optInt("loan_deposit");
        loanPaymentTimes = json.optInt("loan_payment_times");
        // The rate is kept as a string, and "0" is used when the key is missing; that fallback
        // does not apply to loanComment, which gets optString's own default.
        loanAnnualRate = json.optString("loan_annual_rate", "0");
        loanBonusPrice = json.optInt("loan_bonus_price");
        loanBonusTimes = json.optInt("loan_bonus_times");
        loanDeferredPriceType = json.optInt("loan_deferred_price_type");
        loanDeferredPrice = json.optInt("loan_deferred_price");
        loanComment = json.optString("loan_comment");
        loanMonthlyPrice = json.optInt("loan_monthly_price");
        loanFirstTimePrice = json.optInt("loan_first_time_price");
        recommendTotal = json.optInt("recommend_total");
    }

    public int getLoanType() {
        return loanType;
    }

    /**
     * otherwise = 2 is the PRIVATE level, so outside tests this setter is meant to be treated as
     * private.
     */
    @VisibleForTesting(otherwise = 2)
    public void setLoanType(int loanType) {
        this.loanType = loanType;
    }

    public int getLoanDeposit() {
        return loanDeposit;
    }

    /**
     * For example, a deposit of 300000 shows as "300,000" in a locale that groups with commas, and
     * a deposit of 0 shows as the dash.
     */
    public String getDepositString() {
        return getDecimalStylyStringValue(loanDeposit);
    }

    public int getLoanPaymentTimes() {
        return loanPaymentTimes;
    }

    public String getLoanAnnualRate() {
        return loanAnnualRate;
    }

    public int getLoanBonusPrice() {
        return loanBonusPrice;
    }

    public String getBonusPriceString() {
        return getDecimalStylyStringValue(loanBonusPrice);
    }

    public int getLoanBonusTimes() {
        return loanBonusTimes;
    }

    public int getLoanDeferredPriceType() {
        return loanDeferredPriceType;
    }

    public int getLoanDeferredPrice() {
        return loanDeferredPrice;
    }

    public String getDeferredPriceString() {
        return getDecimalStylyStringValue(loanDeferredPrice);
    }

    public String getLoanComment() {
        return loanComment;
    }

    public int getLoanMonthlyPrice() {
        return loanMonthlyPrice;
    }

    public String getLoanMonthlyPriceString() {
        return getDecimalStylyStringValue(loanMonthlyPrice);
    }

    @VisibleForTesting(otherwise = 2)
    public void setLoanMonthlyPrice(int loanMonthlyPrice) {
        this.loanMonthlyPrice = loanMonthlyPrice;
    }


    public int getLoanFirstTimePrice() {
        return loanFirstTimePrice;
    }

    public String getFirstTimePriceString() {
        return getDecimalStylyStringValue(loanFirstTimePrice);
    }

    public int getRecommendTotal() {
        return recommendTotal;
    }

    public String getRecommendTotalString() {
        return getDecimalStylyStringValue(recommendTotal);
    }

    /**
     * 通常ローンか判定
     *
     * @return 判定結果
     */
    public boolean isNormalLoan() {
        return getLoanType() == 2;
    }

    /**
     * 残価ローンか判定
     *
     * @return 判定結果
     */
    public boolean isZankaLoan() {
        return getLoanType() == 1;
    }

    /**
     * オリコローンか判定
     *
     * @return 判定結果
     */
    public boolean isOricoLoan() {
        return getLoanType() == 3;
    }

    /**
     * 残価設定タイプか判定
     *
     * @return 判定結果
     */
    public boolean isZankaPriceType() {
        return getLoanDeferredPriceType() == 1;
    }

    /**
     * 後払いタイプか判定
     *
     * @return 判定結果
     */
    public boolean isDeferredPriceType() {
        return getLoanDeferredPriceType() == 2;
    }

    /**
     * コンマ編集した String型 を取得
     *
     * @param value 数値
     * @return String型
     */
    private String getDecimalStylyStringValue(int value) {
        // 0の場合は、特殊対応
        if (value == 0) {
            // Zero shows as a full-width hyphen-minus instead of "0", so "not set" and a real zero
            // amount look the same.
            return "\uff0d";
        }
        // Uses the default locale's grouping, so the separator changes with the device locale;
        // negative values keep their minus sign.
        NumberFormat format = NumberFormat.getNumberInstance();
        return format.format(value);
    }
}
