/*
 * Period choices of half a year, one year or two years and more, plus an empty-valued entry for no
 * preference. getModel maps a stored code back to its constant.
 */
package jp.co.calvadex.GooUCSearch.models;

public enum InspectModel implements NarrowSpinnerModel {
    NONE("こだわらない", ""),
    /**
     * Half a year is coded 0, so the code is not the year count for this entry.
     */
    YEAR_HALF("半年以上", "0"),
    YEAR_1("1年以上", "1"),
    YEAR_2("2年以上", "2");

    private String mTitle;
    private String mValue;
    InspectModel(String pTitle, String pValue) {
        mTitle = pTitle;
        mValue = pValue;
    }

    /**
     * A null or unknown code returns NONE instead of null.
     */
    public static InspectModel getModel(String pValue) {
        for (InspectModel model : InspectModel.values()) {
            if (model.getValue().equals(pValue)) {
                return model;
            }
        }
        return InspectModel.NONE;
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
