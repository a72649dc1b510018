package jp.co.calvadex.GooUCSearch.util;

/**
 * 比較ロジック.
 */
public class CompareUtil {

    /**
     * 0以外の値であれば[true];0の場合は[false].
     * @param value [float] : 必須 : 対象値.
     * @return {boolean} : [true] : 0以外 ; [false] : 0.
     */
    public static boolean isNotZeroValueDiff(final float value) {
        // Float.compare makes -0f and NaN count as non-zero.
        return Float.compare(value, 0f) != 0;
    }
}
