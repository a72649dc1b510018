package jp.co.calvadex.GooUCSearch.models;

import org.apache.commons.lang3.BooleanUtils;

public enum ReparModel implements NarrowSpinnerModel {

    NONE("指定なし", ""),
    YES("あり", "true"),
    NO("なし", "false"),

    ;

    private String mTitle;
    private String mValue;

    private ReparModel(String mTitle, String mValue) {
        this.mTitle = mTitle;
        this.mValue = mValue;
    }

    /**
     * modelを取得
     * @param flag
     * @return
     */
    public static ReparModel getModel(boolean flag){
        // A boolean always matches YES or NO, so this overload never reaches the NONE fallback.
        for (ReparModel model : values()) {
            if(flag && "true".equals(model.getValue())){
                return model;
            }else if(!flag && "false".equals(model.getValue())){
                return model;
            }
        }
        return NONE;
    }

    /**
     * modelを取得
     * @param value
     * @return
     */
    public static ReparModel getModel(String value) {
        // BooleanUtils.toBoolean is true only for words like "true", "yes", "on"
        // (case-insensitive). The empty value of NONE gives NONE; anything else, including null, gives NO.
        if (NONE.getValue().equals(value)) {
            return NONE;
        }
        return getModel(BooleanUtils.toBoolean(value));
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
