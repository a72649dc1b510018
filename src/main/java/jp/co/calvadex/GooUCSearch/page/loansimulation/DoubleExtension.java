package jp.co.calvadex.GooUCSearch.page.loansimulation;

/**
 * Double拡張<br>
 */
public class DoubleExtension {

    /**
     * 整数部分が0で終わる小数点は整数のみを返す<br>
     *
     * 変換例
     * 10.0 -> 10
     * 10.1 -> 10.1
     *
     * @param doubleValue 小数<br>
     * @return 整数もしくは小数
     */
    public static String toStringFloorZero(double doubleValue) {
        return toStringFloorZero(doubleValue, false);
    }

    /**
     * 整数部分が0で終わる小数点は整数のみを返す<br>
     *
     * 変換例
     * 10.0 -> 10
     * 10.1 -> 10.1
     *
     * @param doubleValue      小数<br>
     * @param omitValueOfUnder 値が 0 の場合は空文字を返す
     * @return 整数もしくは小数
     */
    public static String toStringFloorZero(double doubleValue, boolean omitValueOfUnder) {
        // Zero becomes an empty string only when the caller asks for it; otherwise zero goes on to
        // print as "0".
        if (doubleValue == 0 && omitValueOfUnder) {
            return "";
        }

        // A value with no fractional part is printed through int so that 12.0 shows as "12". Any
        // other value keeps Double's own form, for example 12.3.
        if (Math.floor(doubleValue) == doubleValue) {
            return String.valueOf(Double.valueOf(doubleValue).intValue());
        }
        else {
            return String.valueOf(doubleValue);
        }
    }
}
