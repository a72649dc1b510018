/*
 * Limits a text field to a number with at most decimalDigits digits after a single '.' or ','
 * separator. The framework calls filter for each edit; returning "" rejects the edit and returning
 * null accepts it unchanged. Each edit is checked against its own inserted text, then against
 * where a new separator would land, then against a separator already present.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.loan;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter {

    private final int decimalDigits;

    DecimalDigitsInputFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dotPos = -1;
        int len = dest.length();

        // 入力内容を検証し、不正なら拒否します
        if (verifyInput(source) || verifyInput(source, dest, dend)) {
            return "";
        }

        // "." か "," を探す
        for (int i = 0; i < len; i++) {
            char c = dest.charAt(i);
            if (c == '.' || c == ',') {
                dotPos = i;
                break;
            }
        }

        if (dotPos >= 0) {
            if (source.toString().equals(".") || source.toString().equals(",")) {
                return ""; // デシマルポイントは二度と入力しません
            }
            if (dend <= dotPos) {
                return null; // 整数部は修正可能
            }
            // Counts the decimals left after the replaced range is removed, plus one for the new
            // character. With a limit of 2, typing at the end of "1.23" gives 4 - 0 - 1 = 3 > 2
            // and is rejected, while "1.2" gives 2 and passes.
            if (len - (dend - dstart) - dotPos > decimalDigits) {
                return "";
            }
        }

        return null;
    }

    private boolean verifyInput(CharSequence source, Spanned dest, int dend) {
        int destLen = dest.length();

        // "." もしくは"," が入力されたかを確認します
        // ピリオドが存在するかを確認し
        // 小数点以下の桁数を確認
        return
                (source.toString().contains(".") || source.toString().equals(","))
                        && (decimalDigits == 0
                        || (destLen - dend > decimalDigits)
                        || dest.toString().contains("."));
    }

    private boolean verifyInput(CharSequence source) {
        int sourceLen = source.length();

        boolean verifyResult = false;

        // "." か "," を探す
        int dotPos = -1;
        for (int i = 0; i < sourceLen; i++) {
            char c = source.charAt(i);
            if (c == '.' || c == ',') {
                dotPos = i;
                break;
            }
        }

        if (dotPos >= 0) {
            // 明示的に小数点の検証
            if (sourceLen > 1 && (source.equals(".") || source.equals(","))) {
                return true;
            }
            // Pasting "1.234" with a limit of 2 gives 5 - 1 = 4 > 3, so the paste is rejected.
            if (sourceLen - dotPos > decimalDigits + 1) {
                return true;
            }
        }

        return verifyResult;
    }

}
