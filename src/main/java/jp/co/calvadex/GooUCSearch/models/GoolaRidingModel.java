/*
 * Passenger-count choices from 6 to 10 people, plus an empty-valued entry for no condition. Each
 * title carries the count with a unit, and each value is the bare number.
 */
package jp.co.calvadex.GooUCSearch.models;

public enum GoolaRidingModel implements NarrowSpinnerModel {
    NONE("指定なし", ""),
    TST1("6人", "6"),
    TST2("7人", "7"),
    TST3("8人", "8"),
    TST4("9人", "9"),
    TST5("10人", "10");


    private String mTitle;
    private String mValue;
    GoolaRidingModel(String pTitle, String pValue) {
        mTitle = pTitle;
        mValue = pValue;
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
