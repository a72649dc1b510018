/*
 * Trace attribute keys, each constant mapping to the attribute name string returned by getKey().
 */
package jp.co.calvadex.GooUCSearch.firebase.pref;

public enum GFPTraceAttributeKey
{
    ATTRIBUTE("ATTRIBUTE"),

    TEST_ATTRIBUTE("TEST_ATTRIBUTE");

    private String mKey;

    GFPTraceAttributeKey(String key) {
        this.mKey = key;
    }

    public String getKey() {
        return mKey;
    }
}
