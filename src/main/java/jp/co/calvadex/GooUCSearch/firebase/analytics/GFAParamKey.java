/*
 * Event parameter keys; each constant holds the exact string written into the parameter Bundle,
 * since GFAParamMap.createBundle uses getKey() as the Bundle key.
 */
package jp.co.calvadex.GooUCSearch.firebase.analytics;

public enum GFAParamKey
{
    STOCK_ID("stock_id"),

    MAKER("maker"),

    CAR_NAME("car_name"),

    GRADE_NAME("grade_name"),

    YEAR("year"),

    PREF("pref"),

    CLIENT_ID("client_id"),

    PRICE("price"),

    TOTAL_PRICE("total_price"),

    // 共通イベント
    PARAM("PARAM"),

    // テスト用
    TEST_PARAM("TEST_PARAM");

    GFAParamKey(String key) {
        this.mKey = key;
    }

    private String mKey;

    public String getKey() {
        return mKey;
    }

}
