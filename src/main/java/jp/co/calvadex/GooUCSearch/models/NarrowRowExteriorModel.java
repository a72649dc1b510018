/*
 * Defines exterior-equipment check rows for the narrow-down search; it implements
 * NarrowRowValueModel, so besides title, row type and APIParam each constant exposes an API value
 * through getAPIValue.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowExteriorModel implements NarrowRowValueModel
{
    LED_HEAD_LAMP       ("LEDヘッドランプ", NarrowDownRowType.CHECK, APIParam.LED_HEAD_LAMP_FLG),
    HID                 ("HID(キセノンライト)", NarrowDownRowType.CHECK, APIParam.HID_FLG),
    FULL_AERO           ("エアロ", NarrowDownRowType.CHECK, APIParam.FULLAERO_FLG),
    /**
     * The only constant built with the four-argument constructor, so the only one with a non-null
     * API value, "1".
     */
    ALUMINUM_WHEEL      ("アルミホイール", NarrowDownRowType.CHECK, APIParam.ALUMI_WHEEL, "1"),
    LIFT_UP             ("リフトアップ", NarrowDownRowType.CHECK, APIParam.LIFT_UP_FLG),
    LOWDOWN             ("ローダウン", NarrowDownRowType.CHECK, APIParam.LOWDOWN_FLG),
    ROOF                ("サン/ムーンルーフ", NarrowDownRowType.CHECK, APIParam.ROOF_FLG),
    RUN_FLAT_TIRE       ("ランフラットタイヤ", NarrowDownRowType.CHECK, APIParam.RUN_FLAT_TIRE_FLG),
    ROOF_RAIL           ("ルーフレール", NarrowDownRowType.CHECK, APIParam.ROOF_RAIL_FLG),
    AIR_SUSPENSION      ("エアサスペンション", NarrowDownRowType.CHECK, APIParam.AIR_SUSPENSION_FLG),
    HEAD_LIGHT_WASHER   ("ヘッドライトウォッシャー", NarrowDownRowType.CHECK, APIParam.HEAD_LIGHT_WASHER_FLG)
    ;


    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;
    /**
     * Stays null unless the four-argument constructor runs, because Java leaves unassigned object
     * fields null.
     */
    private String mAPIValue;

    /**
     * Used by the ten constants declared with three arguments.
     */
    NarrowRowExteriorModel(String title, NarrowDownRowType type, APIParam param)
    {
        mType = type;
        mParam = param;
        mTitle = title;
    }

    NarrowRowExteriorModel(String title, NarrowDownRowType type, APIParam param, String apiParam)
    {
        mType = type;
        mParam = param;
        mTitle = title;
        mAPIValue = apiParam;
    }

    @Override
    public NarrowDownRowType getRowType() {
        return this.mType;
    }

    @Override
    public APIParam getParam() {
        return this.mParam;
    }

    @Override
    public String getTitle() {
        return this.mTitle;
    }

    /**
     * Returns "1" for ALUMINUM_WHEEL and null for every other constant, so callers must handle
     * null.
     */
    @Override
    public String getAPIValue() {
        return mAPIValue;
    }
}
