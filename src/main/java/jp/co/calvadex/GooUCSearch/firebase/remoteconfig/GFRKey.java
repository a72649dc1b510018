/*
 * Remote Config parameters are declared as enums that implement one of four small interfaces,
 * grouped by the kind of value. Each constant pairs a config key with a default value through its
 * constructor. Code that takes one interface can accept any key of that kind: a Text, Color or
 * Type key returns its default as a String, while a Flag key returns a boolean.
 */
package jp.co.calvadex.GooUCSearch.firebase.remoteconfig;

/**
 * Remote Config のキーと既定値
 */
public class GFRKey
{
    /**
     * 文字列の値
     */
    public interface Text
    {
        String getKey();

        String getDefaultValue();
    }

    /**
     * 色(#RRGGBB)の値
     */
    public interface Color
    {
        String getKey();

        String getDefaultValue();
    }

    /**
     * Boolean の値
     */
    public interface Flag
    {
        String getKey();

        /**
         * Unlike the other kinds, the default here is a primitive boolean, so it can never be
         * null.
         */
        boolean getDefaultValue();
    }

    /**
     * 種別を表す文字列の値
     */
    public interface Type
    {
        String getKey();

        String getDefaultValue();
    }

    /**
     * 見積り完了後のレビューダイアログ。取得値が既定値と等しいとき新しいレイアウトを使う。
     */
    public enum ReviewDialogType implements Type
    {
        RENEWAL_REVIEW_DIALOG("review_dialog_type", "renewal");

        private String mKey;
        private String mDefaultValue;

        /**
         * Enum constructors are implicitly private, so the key and default are fixed per constant
         * and cannot be set from outside.
         */
        ReviewDialogType(String key, String defaultValue) {
            this.mKey = key;
            this.mDefaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return mKey;
        }

        @Override
        public String getDefaultValue() {
            return mDefaultValue;
        }
    }

    /**
     * アップデート案内の設定(JSON 文字列)
     */
    public enum UpdateAppVersion implements Text
    {
        ANDROID_UPDATE_JSON("android_update_json", "");

        private String mKey;
        private String mDefaultValue;

        /**
         * Same pattern as ReviewDialogType. The getters return exactly the pair given in the
         * constant's declaration.
         */
        UpdateAppVersion(String key, String defaultValue) {
            this.mKey = key;
            this.mDefaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return mKey;
        }

        @Override
        public String getDefaultValue() {
            return mDefaultValue;
        }
    }
}
