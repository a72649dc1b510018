/*
 * Holds one simulation result as the strings read from the response's data object. Integer getters
 * return the value only when the string is all digits and otherwise 0. The Short methods rescale
 * an amount into units of 10,000 truncated to one decimal, and the Float methods parse that short
 * text, giving 0 when it is not a number.
 */
package jp.co.calvadex.GooUCSearch.page.loansimulation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.teldarel.framework.utilitys.StringUtil;

import org.json.JSONObject;

/**
 * ローンシミュレーション結果<br>
 */
public class LoanSimulationResultModel {
    /**
     * 手数料<br>
     */
    private String deadlineCost = null;

    /**
     * 総額(手数料込) <br>
     */
    private String totalPrice = null;

    /**
     * ,ヶ月払い <br>
     */
    private String payTerm = null;

    /**
     * 第一回支払い <br>
     */
    private String firstTimePrice = null;

    /**
     * 月々の支払い <br>
     */
    private String monthlyPrice = null;

    /**
     * 支払い回数 <br>
     */
    private String paymentTimes = null;

    /**
     * ボーナス払い <br>
     */
    private String bonusPrice = null;

    /**
     * ボーナス払い回数 <br>
     */
    private String bonusTimes = null;

    /**
     * 据え置き支払い <br>
     */
    private String deferredPrice = null;

    /**
     * 手数料（小）<br>
     * @return 小数
     */
    @NonNull
    public Float deadlineCostFloat() {
        // Chains shortString and FloatExtension.valueOf, e.g. deadlineCost "54321" becomes "5.4"
        // and then 5.4f.
        return FloatExtension.valueOf(deadlineCostShort());
    }

    /**
     * 手数料（小）<br>
     * @return 小数
     */
    @NonNull
    public String deadlineCostShort() {
        return shortString(deadlineCost);
    }

    /**
     * 月々の支払い金額（小）<br>
     * @return 小数
     */
    @NonNull
    public Float monthlyPriceFloat() {
        // Gives 0.0f when monthlyPrice is empty or not a number, since shortString returns "0" in
        // both cases.
        return FloatExtension.valueOf(monthlyPriceShort());
    }

    /**
     * 月々の支払い金額（小）<br>
     * @return 小数
     */
    @NonNull
    public String monthlyPriceShort() {
        return shortString(monthlyPrice);
    }

    /**
     * 総額（小）<br>
     * @return 小数
     */
    @NonNull
    public Float totalPriceFloat() {
        return FloatExtension.valueOf(totalPriceShort());
    }

    /**
     * 総額（小）<br>
     * @return 小数
     */
    @NonNull
    public String totalPriceShort() {
        // E.g. totalPrice "1234567" becomes "123.4", while getTotalPrice on the same string
        // returns 1234567.
        return shortString(totalPrice);
    }

    /**
     * 月々の支払い金額<br>
     * @return 整数（数字が入っていない場合は「0」）
     */
    public int getMonthlyPrice() {
        // The empty case returns first because isDigitsOnly reports true for an empty string and
        // parseInt would then throw.
        if (StringUtil.isEmpty(monthlyPrice)) {
            return 0;
        }
        // Signs and decimal points fail this test, so "-500" or "12000.5" return 0 rather than a
        // parsed value.
        if (TextUtils.isDigitsOnly(monthlyPrice)) {
            // A digits-only string beyond int range, such as "3000000000", makes parseInt throw
            // NumberFormatException, which is not caught here.
            return Integer.parseInt(monthlyPrice);
        }
        return 0;
    }

    /**
     * 合計の支払い金額<br>
     * @return 整数（数字が入っていない場合は「0」）
     */
    public int getTotalPrice() {
        if (StringUtil.isEmpty(totalPrice)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(totalPrice)) {
            return Integer.parseInt(totalPrice);
        }
        return 0;
    }

    /**
     * 第一回支払い<br>
     * @return 整数（数字が入っていない場合は「0」）<br>
     */
    @NonNull
    public int getFirstTimePrice() {
        if (StringUtil.isEmpty(firstTimePrice)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(firstTimePrice)) {
            return Integer.parseInt(firstTimePrice);
        }
        return 0;
    }

    /**
     * 支払い回数<br>
     * @return 整数（数字が入っていない場合は「0」）<br>
     */
    @NonNull
    public int getPaymentTimes() {
        if (StringUtil.isEmpty(paymentTimes)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(paymentTimes)) {
            return Integer.parseInt(paymentTimes);
        }
        return 0;
    }

    /**
     * 手数料<br>
     * @return 整数値（数字が入っていない場合は「0」）
     */
    @NonNull
    public int getDeadlineCost() {
        if (StringUtil.isEmpty(deadlineCost)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(deadlineCost)) {
            return Integer.parseInt(deadlineCost);
        }
        return 0;
    }

    /**
     * ボーナス払い<br>
     * @return 整数値（数字が入っていない場合は「0」）
     */
    @NonNull
    public int getBonusPrice() {
        if (StringUtil.isEmpty(bonusPrice)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(bonusPrice)) {
            return Integer.parseInt(bonusPrice);
        }
        return 0;
    }

    /**
     * ボーナス払い回数<br>
     * @return 整数値（数字が入っていない場合は「0」）
     */
    @NonNull
    public int getBonusTime() {
        if (StringUtil.isEmpty(bonusTimes)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(bonusTimes)) {
            return Integer.parseInt(bonusTimes);
        }
        return 0;
    }

    /**
     * 据え置き支払い<br>
     * @return 整数値（数字が入っていない場合は「0」）
     */
    @NonNull
    public int getDeferredPrice() {
        if (StringUtil.isEmpty(deferredPrice)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(deferredPrice)) {
            return Integer.parseInt(deferredPrice);
        }
        return 0;
    }

    /**
     * コンストラクタ<br>
     */
    LoanSimulationResultModel(@Nullable JSONObject json) {
        // A null data object leaves every field null.
        if (json == null) {
            return;
        }

        // optString turns a missing key into an empty string and a JSON number into its text, so
        // numeric and string values in the response are read the same way.
        this.deadlineCost = json.optString("deadline_cost");
        this.totalPrice = json.optString("total_price");
        this.payTerm = json.optString("pay_term");
        this.firstTimePrice = json.optString("first_time_price");
        this.monthlyPrice = json.optString("monthly_price");
        this.paymentTimes = json.optString("payment_times");
        this.bonusPrice = json.optString("bonus_price");
        this.bonusTimes = json.optString("bonus_times");
        this.deferredPrice = json.optString("deferred_price");
    }

    /**
     * 短い値の文字列を返却<br>
     *
     * @param longString 変換元の数値文字列<br>
     *                   1万単位に変換し、小数第1位未満を切り捨てる<br>
     *                   変換例: <br>
     *                   123456 -> 12.3<br>
     *                   654321 -> 65.4<br>
     *                   888888 -> 88.8<br>
     *                   999999 -> 99.9<br>
     *
     * @return 短い値（空文字または数値でない場合は「0」）<br>
     */
    @VisibleForTesting(otherwise = 2 /* PRIVATE */)
    @NonNull
    public String shortString(@NonNull String longString) {
        String shortValue;
        try {
            // Handled before parsing so an empty field yields "0" without going through the
            // exception path.
            if (StringUtil.isEmpty(longString))  {
                return "0";
            }

            // Dividing by 1000, flooring and dividing by 10 truncates to tenths of 10,000: 123456
            // gives floor(123.456) = 123, then 12.3; 120000 gives 12.0, which toStringFloorZero
            // prints as "12".
            final double value = Math.floor(Double.valueOf(longString) / 1000) / 10;
            shortValue = DoubleExtension.toStringFloorZero(value);
        } catch (NumberFormatException exception) {
            // Non-numeric text such as "abc" lands here and also becomes "0".
            shortValue = "0";
        }
        return shortValue;
    }
}
