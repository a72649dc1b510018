/*
 * Defines vehicle specification rows that mix the TRANSIT, SINGLE_CHOICE, FROM_TO and CHECK types,
 * each with a title and an API parameter. As a NarrowRowValueModel it also supplies getAPIValue,
 * which here is computed rather than stored. getRowSpecModelValue gives a fixed list that differs
 * from values().
 */
package jp.co.calvadex.GooUCSearch.models;

import android.support.annotation.NonNull;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowSpecModel implements NarrowRowValueModel {
    COLOR("車体色", NarrowDownRowType.TRANSIT, APIParam.COLOR_CD),
    MISSION("ミッション", NarrowDownRowType.SINGLE_CHOICE, APIParam.MISSION),
    WD("駆動方式", NarrowDownRowType.SINGLE_CHOICE, APIParam.WD),
    EXHAUST("排気量", NarrowDownRowType.FROM_TO, APIParam.EXHAUST_MIN),
    HANDLE("ハンドル", NarrowDownRowType.SINGLE_CHOICE, APIParam.HANDLE),
    FUEL("燃料", NarrowDownRowType.SINGLE_CHOICE, APIParam.FUEL_CD),
    RIDING_CAPACITY("乗車定員", NarrowDownRowType.TRANSIT, APIParam.RIDING_CAPACITY),
    /**
     * RIDING_CAPACITY_GOOLA and BODY_KEYWORD share their titles with RIDING_CAPACITY and BODY but
     * use a different row type or parameter, so the title alone does not identify a row.
     */
    RIDING_CAPACITY_GOOLA("乗車定員", NarrowDownRowType.SINGLE_CHOICE, APIParam.RIDING_CAPACITY_6),
    DOOR("ドア数", NarrowDownRowType.SINGLE_CHOICE, APIParam.DOOR_NAME),
    BODY("ボディタイプ", NarrowDownRowType.SINGLE_CHOICE, APIParam.BODY_CD),
    BODY_KEYWORD("ボディタイプ", NarrowDownRowType.SINGLE_CHOICE, APIParam.KEYWORD_BODY_CD),
    HYBRID("ハイブリッドカー", NarrowDownRowType.CHECK, APIParam.HYBRID_CAR),
    CAMPINGCAR("キャンピングカー", NarrowDownRowType.CHECK, APIParam.CAMPINGCAR_FLG),
    WELFARE("福祉車両", NarrowDownRowType.CHECK, APIParam.WELFARE_FLG),
    COLD_WEATHER_MODEL("寒冷地仕様車", NarrowDownRowType.CHECK, APIParam.COLD_WEATHER_MODEL_FLG);

    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    NarrowRowSpecModel(String title, NarrowDownRowType type, APIParam param) {
        mType = type;
        mParam = param;
        mTitle = title;
    }

    /**
     * Builds a new array on each call, in declaration order but without BODY_KEYWORD, so callers
     * may change it without affecting other callers.
     */
    @NonNull
    public static NarrowRowSpecModel[] getRowSpecModelValue() {
        return new NarrowRowSpecModel[]{
                COLOR,
                MISSION,
                WD,
                EXHAUST,
                HANDLE,
                FUEL,
                RIDING_CAPACITY,
                RIDING_CAPACITY_GOOLA,
                DOOR,
                BODY,
                HYBRID,
                CAMPINGCAR,
                WELFARE,
                COLD_WEATHER_MODEL
        };
    }

    @Override
    public NarrowDownRowType getRowType() {
        return mType;
    }

    @Override
    public APIParam getParam() {
        return mParam;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * HYBRID returns the list 1,2,3, and every other constant returns true, whatever its row type.
     */
    @Override
    public String getAPIValue() {
        if (this == HYBRID)
            return "1,2,3";
        return "true";
    }
}
