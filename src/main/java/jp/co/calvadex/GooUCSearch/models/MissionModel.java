/*
 * Lists transmission choices for a spinner, each with a label and the code sent to the API.
 * getModel turns a stored code back into its entry and falls back to the no-preference choice.
 */
package jp.co.calvadex.GooUCSearch.models;

/**
 * ミッション選択肢
 */
public enum MissionModel implements NarrowSpinnerModel {
    NONE("指定なし", ""),
    /**
     * The codes do not follow the declaration order, so the spinner position cannot be derived
     * from the code.
     */
    AT("AT", "101"),
    MT("MT", "201"),
    CVT("CVT", "150"),
    MT_MODE("MTモード付きAT", "120"),
    C_AT("コラムAT", "130"),
    I_AT("インパネAT", "140");

    private String mTitle;
    private String mValue;

    MissionModel(String Title, String value) {
        mTitle = Title;
        mValue = value;
    }

    /**
     * APIへ渡すパラメータに対応するEnum取得
     *
     * @param mission APIへ渡すパラメータ
     *
     * @return 対応するEnum
     */
    public static MissionModel getModel(String mission) {
        // Matches codes exactly; for example, "150" gives CVT, and an unknown or null code gives
        // NONE.
        MissionModel[] models = values();
        for (MissionModel model : models) {
            if (model.getValue().equals(mission)) {
                return model;
            }
        }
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
