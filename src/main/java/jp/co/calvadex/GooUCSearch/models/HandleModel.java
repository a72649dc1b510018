package jp.co.calvadex.GooUCSearch.models;

/**
 * Steering side choices. Note LEFT is "1" and RIGHT is "0".
 */
public enum HandleModel implements NarrowSpinnerModel {
    NONE("指定なし", ""),
    LEFT("左ハンドル", "1"),
    RIGHT("右ハンドル", "0");


    private String mTitle;
    private String mValue;
    HandleModel(String pTitle, String pValue) {
        mTitle = pTitle;
        mValue = pValue;
    }

    /**
     * A null or unmatched value returns NONE, never null.
     */
    public static HandleModel getModel(String pValue) {
        for (HandleModel model : HandleModel.values()) {
            if (model.getValue().equals(pValue)) {
                return model;
            }
        }
        return HandleModel.NONE;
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
