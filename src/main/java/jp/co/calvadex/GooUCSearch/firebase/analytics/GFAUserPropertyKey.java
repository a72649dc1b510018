/*
 * User property keys; each constant holds the exact property name string that getKey() returns.
 */
package jp.co.calvadex.GooUCSearch.firebase.analytics;

public enum GFAUserPropertyKey
{
    // ユーザー全般
    USER("USER"),

    // テストユーザーフラグ
    TEST_USER_FLAG("test_user_flg"),
    ;

    private String mKey;

    GFAUserPropertyKey(String key) {
        this.mKey = key;
    }

    public String getKey() {
        return mKey;
    }

}
