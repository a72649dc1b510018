/*
 * Builds Web API addresses on AppConst's host and names the fixed request headers as key and value
 * pairs.
 */
package jp.co.calvadex.GooUCSearch;

/**
 * Web API のURLとヘッダー
 */
public class API {

    /**
     * API のURL（ホスト + "/webapi/" + パス）
     * @param path 例: "usedcars", "usedcars/stock-ids/" + id
     */
    public static String create(String path) {
        // The path is appended as given, e.g. "usedcars" gives HOST + "/webapi/usedcars", so a
        // leading slash would give a double slash.
        return AppConst.getWebapiDomain() + "/webapi/" + path;
    }

    /** ログ送信先 */
    public static String createSyslog() {
        return AppConst.getWebapiDomain() + "/syslog";
    }

    public enum Headers {
        X_API_KEY("X-API-KEY", "YOUR_API_KEY"),
        X_PLATFORM("X-PLATFORM", "android");

        private final String mKey;
        private final String mValue;

        Headers(String key, String value) {
            mKey = key;
            mValue = value;
        }

        public String getKey() {
            return mKey;
        }

        public String getValue() {
            return mValue;
        }
    }
}
