/*
 * Lists interior equipment filters as constants, each a checkbox row that pairs a display title
 * with the API flag parameter it sets. Callers read the row type, parameter and title through the
 * NarrowRowModel getters, and these values are fixed once the constant is constructed.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowInteriorModel implements NarrowRowModel {
    /**
     * Every constant here uses the CHECK row type, so code that switches on row type treats them
     * all alike; a new interior filter needs only a title and a flag parameter.
     */
    LEATHER_SEAT_LIST("本革シート", NarrowDownRowType.CHECK, APIParam.LEATHERSEAT_LIST_FLG),
    WALK_THROUGH("ウォークスルー", NarrowDownRowType.CHECK, APIParam.WALK_THROUGH_FLG),
    POWER_SEAT("パワーシート", NarrowDownRowType.CHECK, APIParam.POWER_SEAT_FLG),
    OTTOMAN("オットマン", NarrowDownRowType.CHECK, APIParam.OTTOMAN_FLG),
    BENCH_SEAT("ベンチシート", NarrowDownRowType.CHECK, APIParam.BENCH_SEAT_FLG),
    SEAT_HEATER("シートヒーター", NarrowDownRowType.CHECK, APIParam.SEAT_HEATER_FLG),
    FULL_FLAT_SEAT("フルフラットシート", NarrowDownRowType.CHECK, APIParam.FULLFLAT_SEAT_FLG),
    SEAT_AIR_CON("シートエアコン", NarrowDownRowType.CHECK, APIParam.SEAT_AIRCON_FLG),
    THREE_ROWS_SEAT("3列シート", NarrowDownRowType.CHECK, APIParam.THREE_ROWS_SEAT_FLG),
    HALF_LEATHER("ハーフレザーシート", NarrowDownRowType.CHECK, APIParam.HALF_LEATHER_FLG),
    TIP_UP_SEAT("チップアップシート", NarrowDownRowType.CHECK, APIParam.TIP_UP_SEAT_FLG),
    ELECTRIC_RETRACTABLE_SEAT("電動格納サードシート", NarrowDownRowType.CHECK, APIParam.ELECTRIC_RETRACTABLE_SEAT_FLG);

    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    /**
     * Arguments come in the order title, type, param, which differs from the order the fields are
     * assigned, so new constants must follow this signature.
     */
    NarrowRowInteriorModel(String title, NarrowDownRowType type, APIParam param) {
        mType = type;
        mParam = param;
        mTitle = title;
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
}
