package jp.co.calvadex.GooUCSearch.page.loansimulation;

/**
 * 支払いの計算タイプ<br>
 * 「金額」or「回数」を表す。<br>
 */
public enum PaymentCalcType {
    /**
     * The order matters because the ordinal is sent as payment_type: paymentTimes is 0 and
     * fixedMonthlyAmount is 1.
     */
    paymentTimes,    // 回数
    fixedMonthlyAmount // 金額
}
