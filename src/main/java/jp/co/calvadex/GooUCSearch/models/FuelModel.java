/*
 * Fuel-type choices for a narrowing spinner, each with a display title and a code string. getModel
 * maps a stored code back to its constant.
 */
package jp.co.calvadex.GooUCSearch.models;

public enum FuelModel implements NarrowSpinnerModel {
    NONE("指定なし", ""),
    GAS("ガソリン", "1"),
    DIESEL("軽油(ディーゼル)", "2"),
    /**
     * The codes do not follow declaration order: EV is 5 but comes before HYBRID's 3. Matching
     * must go by value, not ordinal.
     */
    EV("電気自動車(EV)", "5"),
    HYBRID("ハイブリッドカー", "3"),
    PLUGIN_HYBRID("プラグインハイブリッド", "4"),
    LPG("LPG車", "7"),
    CNG("CNG車", "6"),
    HYDROGEN("水素", "8");

    private String mTitle;
    private String mValue;
    FuelModel(String pTitle, String pValue) {
        mTitle = pTitle;
        mValue = pValue;
    }

    /**
     * A null or unknown code, such as 9, returns NONE instead of null.
     */
    public static FuelModel getModel(String pValue) {
        for (FuelModel model : FuelModel.values()) {
            if (model.getValue().equals(pValue)) {
                return model;
            }
        }
        return FuelModel.NONE;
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
