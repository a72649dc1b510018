/*
 * Defines the four camera options of the narrow-down search as check rows, each pairing a display
 * title with the row type and the APIParam flag that the NarrowRowModel getters expose.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowCameraModel implements NarrowRowModel
{
    FRONT_CAMERA            ("フロントカメラ", NarrowDownRowType.CHECK, APIParam.FRONT_CAMERA_FLG),
    BACK_MONITOR_CAMERA     ("バックカメラ", NarrowDownRowType.CHECK, APIParam.BACKMONITER_FLG),
    SIDE_CAMERA             ("サイドカメラ", NarrowDownRowType.CHECK, APIParam.SIDE_CAMERA_FLG),
    ALL_RANGE_CAMERA        ("全周囲カメラ", NarrowDownRowType.CHECK, APIParam.ALLRANGE_CAMERA_FLG)
    ;


    /**
     * Set once in the constructor and only read by the getters below; the enum has no setters.
     */
    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    NarrowRowCameraModel(String title, NarrowDownRowType type, APIParam param)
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
