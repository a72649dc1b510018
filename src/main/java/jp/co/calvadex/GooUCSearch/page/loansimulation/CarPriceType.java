package jp.co.calvadex.GooUCSearch.page.loansimulation;

import android.support.annotation.NonNull;

/**
 * 価格の種別を表す列挙型<br>
 */

public enum  CarPriceType {
    /**
     * toString returns this label instead of the constant name, so use name() or the constant
     * itself wherever an identifier is needed.
     */
    basePrice("本体価格"),   // 本体価格
    totalPrice("支払総額"),  // 支払総額
    free("自由設定");        // 自由設定

    /**
     * テキスト
     */
    @NonNull
    String mText;

    /**
     * コンストラクタ
     *
     * @param text テキスト
     */
    CarPriceType(String text) {
        mText = text;
    }

    /**
     * 文字列の返却<br>
     * @return 文字列
     */
    @Override
    @NonNull
    public String toString() {
        return mText;
    }
}
