/*
 * Fixed list of eight prefectures, each with a name and a two-digit code stored as a String. It
 * has no numeric id and does not implement BaseEnum, so it has no valueOf(int) lookup.
 */
package jp.co.calvadex.GooUCSearch.enums;

public enum EstimateCommonPrefs {

    TOKYO("東京都", "13"),
    SAITAMA("埼玉県", "11"),
    KANAGAWA("神奈川県", "14"),
    CHIBA("千葉県", "12"),
    AICHI("愛知県", "23"),
    OSAKA("大阪府", "27"),
    HYOGO("兵庫県", "28"),
    HUKUOKA("福岡県", "40");

    /**
     * Set once in the constructor and never changed, because no setters exist.
     */
    private String mPrefName;
    private String mPrefCode;

    EstimateCommonPrefs(String mPrefName, String mPrefCode) {
        this.mPrefName = mPrefName;
        this.mPrefCode = mPrefCode;
    }

    public String getPrefName() {
        return mPrefName;
    }

    public String getPrefCode() {
        return mPrefCode;
    }
}
