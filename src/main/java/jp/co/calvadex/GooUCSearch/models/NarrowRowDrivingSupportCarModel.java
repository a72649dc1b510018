/*
 * Defines the five driver-assistance options of the narrow-down search as check rows; each
 * constant bundles a display title with its row type and APIParam flag, read back through the
 * NarrowRowModel getters.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowDrivingSupportCarModel implements NarrowRowModel
{
    /**
     * values() returns constants in declaration order, so reordering them changes any list built
     * from it as well as their ordinals.
     */
    AUTO_CRUISE_CONTROL         ("オートクルーズコントロール", NarrowDownRowType.CHECK, APIParam.AUTO_CRUISE_CONTROL_FLG),
    ADAPTIVE_CRUISE_CONTROL     ("アダプティブクルーズコントロール", NarrowDownRowType.CHECK, APIParam.ADAPTIVE_CRUISE_CONTROL_FLG),
    LANE_ASSIST                 ("レーンアシスト", NarrowDownRowType.CHECK, APIParam.LANE_ASSIST_FLG),
    AUTOMATIC_PARKING           ("自動駐車システム", NarrowDownRowType.CHECK, APIParam.AUTOMATIC_PARKING_FLG),
    PARKING_ASSIST              ("パークアシスト", NarrowDownRowType.CHECK, APIParam.PARKING_ASSIST_FLG)
    ;


    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    NarrowRowDrivingSupportCarModel(String title, NarrowDownRowType type, APIParam param)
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
