/*
 * Defines the grade-inspection rows, one CHECK row and two STAR rows for exterior and interior,
 * each exposing its title, row type and APIParam through the NarrowRowModel getters.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowGooKanteiModel implements NarrowRowModel
{
    /**
     * This row carries APIParam.NONE instead of a real parameter key.
     */
    GOO_KANTEI_CHECK ("グー鑑定車を探す", NarrowDownRowType.CHECK, APIParam.NONE),
    KANTEI_SYATAI    ("グー鑑定外装", NarrowDownRowType.STAR, APIParam.KANTEI_SYATAI_ID),
    KANTEI_NAISOU    ("グー鑑定内装", NarrowDownRowType.STAR, APIParam.KANTEI_NAISOU_ID)
    ;

    /**
     * Public labels kept apart from the constants' own titles; nothing in this enum reads them.
     */
    public static final String TITLE_KANTEI_SYATAI = "車体（車両外装）";
    public static final String TITLE_KANTEI_NAISOU = "内装";

    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;


    NarrowRowGooKanteiModel(String title,
                            NarrowDownRowType type,
                            APIParam param)
    {
        mType = type;
        mParam = param;
        mTitle = title;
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

}
