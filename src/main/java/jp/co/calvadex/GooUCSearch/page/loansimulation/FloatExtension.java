/*
 * Parses text into a Float, returning 0.0f instead of throwing when the text is not a number, for
 * example "abc".
 */
package jp.co.calvadex.GooUCSearch.page.loansimulation;

import android.support.annotation.NonNull;

/**
 * Float拡張<br>
 */
public class FloatExtension {

    /**
     * 妥当なFloat値を返却する<br>
     *
     * @return Float値
     */
    @NonNull
    public static Float valueOf(String floatValue) {
        Float value;
        try {
            value = Float.valueOf(floatValue);
        } catch (NumberFormatException e) {
            value = 0.0f;
        }
        return value;
    }
}
