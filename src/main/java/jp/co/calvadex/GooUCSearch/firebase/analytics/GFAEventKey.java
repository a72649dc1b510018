/*
 * Event keys, each constant carrying the string name sent as the analytics event, returned
 * unchanged by getKey().
 */
package jp.co.calvadex.GooUCSearch.firebase.analytics;

public enum GFAEventKey
{
    ESTIMATE_COMPLETED("estimate_completed"),

    STORE_REVIEW_TAP("store_review_tapped"),

    // 共通イベント
    EVENT("EVENT"),

    // テスト用
    TEST_EVENT("TEST_EVENT");

    private String mKey;

    GFAEventKey(String key) {
        this.mKey = key;
    }

    public String getKey() {
        return mKey;
    }

}
