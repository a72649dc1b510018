/*
 * Holds one registration-year choice as a display text and a value, both read from a JSON object.
 */
package jp.co.calvadex.GooUCSearch.models;

import org.json.JSONObject;

/**
 * 登録年モデルクラス
 */

public class YearModel {

    /**
     * 表示タイトル
     */
    private String text;
    /**
     * 値
     */
    private String value;

    /**
     * A null object leaves both fields null. A missing key gives "".
     */
    public YearModel(JSONObject json) {
        if(json == null) return;

        text = json.optString("text");
        value = json.optString("value");
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
