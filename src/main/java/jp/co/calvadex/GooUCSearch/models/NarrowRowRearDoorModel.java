/*
 * Lists slide-door filters as checkbox rows, each with its title, an API parameter and a value
 * string that getAPIValue returns for that parameter. Callers use the NarrowRowModel getters
 * together with getAPIValue to build the request.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowRearDoorModel implements NarrowRowValueModel {
    /**
     * Each constant has its own parameter and a distinct value from 1 to 5; keep each pair
     * together, since getAPIValue only returns the stored string.
     */
    SLIDE_DOOR("片側スライドドア", NarrowDownRowType.CHECK, APIParam.SLIDEDOOR, "1"),
    DOUBLE_SIDE_SLIDE_DOOR("両側スライドドア", NarrowDownRowType.CHECK, APIParam.SLIDEDOOR_BOTH, "2"),
    ELECTRIC_SLIDE_DOOR("片側電動スライドドア", NarrowDownRowType.CHECK, APIParam.SLIDEDOOR_AUTO, "3"),
    DOUBLE_SIDE_ELECTRIC_SLIDE_DOOR("両側電動スライドドア", NarrowDownRowType.CHECK, APIParam.SLIDEDOOR_BOTH_AUTO, "4"),
    DOUBLE_SIDE_ELECTRIC_SINGLE_SLIDE_DOOR("両側スライド・片側電動", NarrowDownRowType.CHECK, APIParam.DOUBLE_SIDE_ELECTRIC_SINGLE_SLIDEDOOR, "5");

    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;
    private String mValue;

    NarrowRowRearDoorModel(String title, NarrowDownRowType type, APIParam param, String
            value) {
        mType = type;
        mParam = param;
        mTitle = title;
        mValue = value;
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

    @Override
    public String getAPIValue() {
        return mValue;
    }
}
