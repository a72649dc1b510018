/*
 * Enumerates cache names, each constant holding the string that getName() returns.
 */
package jp.co.calvadex.GooUCSearch.firebase.pref;

public enum GFPTraceCache
{
    CACHE("CACHE"),

    // テスト用
    TEST_CACHE("TEST_CACHE");

    GFPTraceCache(String name) {
        this.mName = name;
    }

    private String mName;

    public String getName() {
        return mName;
    }

}
