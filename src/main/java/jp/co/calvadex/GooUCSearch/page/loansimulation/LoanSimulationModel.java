/*
 * Holds the loan inputs that LoanSimulationDataSource turns into request parameters. Three price
 * fields exist side by side and carPriceType decides which one getCarPrice returns;
 * borrowingAmount subtracts the deposit from that price. Two instances are equal only when all
 * thirteen fields match.
 */
package jp.co.calvadex.GooUCSearch.page.loansimulation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * ローンシミュレーションのパラメータ<br>
 */
public class LoanSimulationModel {
    /**
     * 計算プラン<br>
     */
    public int calcLoanType = 0;

    /**
     * 価格のタイプ(本体価格・支払総額・自由設定)<br>
     */
    @NonNull
    public CarPriceType carPriceType = CarPriceType.basePrice;

    /**
     * 車の価格（本体）<br>
     */
    public int basePrice = 0;

    /**
     * 車の価格（支払総額）<br>
     */
    public int totalPrice = 0;

    /**
     * 車の価格（自由設定）<br>
     */
    public int carPrice = 0;

    /**
     * 頭金<br>
     */
    public int deposit = 0;

    /**
     * 据え置き払いの金額<br>
     */
    public int deferredPrice = 0;

    /**
     * 支払い方法<br>
     * 金額 or 回数<br>
     */
    @NonNull
    public PaymentCalcType paymentCalcType = PaymentCalcType.paymentTimes;

    /**
     * 支払い回数<br>
     */
    public int paymentTimes = 1;

    /**
     * 月々の返済額<br>
     */
    public int monthlyPrice = 0;

    /**
     * 年利<br>
     * "%.1f"でformatするため、Double
     */
    public double annualRate = 0.0;

    /**
     * ボーナス払いの金額<br>
     */
    public int bonusPrice = 0;

    /**
     * ボーナス払いの回数<br>
     */
    public int bonusTimes = 0;


    /*****************************************************************
     * コンストラクタ
     *****************************************************************/
    /**
     * デフォルトコンストラクタ
     */
    public LoanSimulationModel() {

    }

    /**
     * 全引数コンストラクタ
     * @param calcLoanType 計算プラン
     * @param carPriceType 車両の価格を入力するタイプ(本体 or 支払総額 or 自由設定)
     * @param basePrice 車の価格（本体）
     * @param totalPrice 車の価格（支払総額）
     * @param carPrice 車の価格（自由設定）
     * @param deposit 頭金
     * @param deferredPrice 据え置き払いの金額
     * @param paymentCalcType 支払い方法<br>
     *                        金額 or 回数<br>
     * @param paymentTimes 支払い回数
     * @param monthlyPrice 月々の返済額
     * @param annualRate 年利<br>
     * @param bonusPrice ボーナス払いの金額
     * @param bonusTimes ボーナス払いの回数
     */
    public LoanSimulationModel(
            int calcLoanType, @NonNull CarPriceType carPriceType,
            int basePrice, int totalPrice, int carPrice,
            int deposit, int deferredPrice, @NonNull PaymentCalcType paymentCalcType,
            int paymentTimes, int monthlyPrice, double annualRate,
            int bonusPrice, int bonusTimes) {
        // Every value is assigned as given with no range checks, so negative amounts or a zero
        // payment count pass straight into the request URL.
        this.calcLoanType = calcLoanType;
        this.carPriceType = carPriceType;

        this.basePrice = basePrice;
        this.totalPrice = totalPrice;
        this.carPrice = carPrice;

        this.deposit = deposit;

        this.deferredPrice = deferredPrice;

        this.paymentCalcType = paymentCalcType;

        this.paymentTimes = paymentTimes;
        this.monthlyPrice = monthlyPrice;

        this.annualRate = annualRate;

        this.bonusPrice = bonusPrice;
        this.bonusTimes = bonusTimes;
    }

    /**
     * 借り入れ額<br>
     * 車の価格 - 頭金（0未満の場合は0）
     * @return 借り入れ額<br>
     */
    public int borrowingAmount() {

        // This local hides the carPrice field; from here on it means whichever price carPriceType
        // selects.
        int carPrice = getCarPrice();

        // Clamps at 0 instead of going negative, e.g. price 1000000 with deposit 1200000 gives 0,
        // while deposit 200000 gives 800000.
        if (carPrice < deposit) {
            return 0;
        } else {
            return carPrice - deposit;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof LoanSimulationModel)) {
            return false;
        }

        LoanSimulationModel target = (LoanSimulationModel)obj;

        // Prices not selected by carPriceType still count, e.g. two models on basePrice with the
        // same basePrice but different totalPrice are unequal.
        return this.calcLoanType == target.calcLoanType
                && this.carPriceType == target.carPriceType
                && this.basePrice == target.basePrice
                && this.totalPrice == target.totalPrice
                && this.carPrice == target.carPrice
                && this.deposit == target.deposit
                && this.deferredPrice == target.deferredPrice
                && this.paymentCalcType == target.paymentCalcType
                && this.paymentTimes == target.paymentTimes
                && this.monthlyPrice == target.monthlyPrice
                && this.annualRate == target.annualRate
                && this.bonusPrice == target.bonusPrice
                && this.bonusTimes == target.bonusTimes;
    }

    /**
     * 車の価格を取得する
     * @return 車の価格
     */
    public int getCarPrice() {
        // Each of the three CarPriceType constants has its own case, so default is reached by none
        // of them.
        switch (carPriceType) {
            case basePrice: {
                return basePrice;
            }
            case totalPrice: {
                return totalPrice;
            }
            case free: {
                // The free-setting value is returned only under free; under basePrice or
                // totalPrice it is ignored even when set.
                return carPrice;
            }
            default: {
                return 0;
            }
        }
    }
}
