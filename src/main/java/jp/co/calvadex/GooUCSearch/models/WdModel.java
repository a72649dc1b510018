/*
 * Lists the drive-type choices as title/value pairs for a spinner and maps a stored value back to
 * its entry.
 */
package jp.co.calvadex.GooUCSearch.models;

/**
 * 駆動方式モデルクラス
 */

public enum WdModel implements NarrowSpinnerModel {

    NONE(  "指定なし",  ""  ),    // 指定なし
    WD_2(  "2WD",      "0" ),    // [0]2WD
    WD_4(  "4WD",      "1" ),    // [1]4WD

    ;
    private String mTitle;
    private String mValue;

    WdModel(String aTitle, String aValue) {
        mTitle = aTitle;
        mValue = aValue;
    }

    /**
     * A linear scan compares each value with equals. So "1" returns WD_4, "0" returns WD_2, and
     * null, "" or any other string returns NONE.
     */
    public static WdModel getModel(String aValue) {
        for (WdModel data : WdModel.values()) {
            if (data.getValue().equals(aValue)) {
                return data;
            }
        }
        // 見つからない場合は、該当する値を持たない指定なしとする
        return NONE;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getValue() {
        return mValue;
    }

}
