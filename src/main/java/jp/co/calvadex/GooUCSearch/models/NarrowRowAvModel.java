/*
 * Defines the AV equipment rows of the narrow-down screen. Each row has a display label, a row
 * type and the API flag it controls. All three are check rows, and the declaration order gives the
 * display order.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

/**
 * 行端末詳細（AV）内リスト
 */
public enum NarrowRowAvModel implements NarrowRowModel {

    /**
     * The API flags follow the labels one to one, so each checked row adds exactly one flag
     * parameter to the search.
     */
    BLUETOOTH("Bluetooth接続", NarrowDownRowType.CHECK, APIParam.BLUETOOTH_FLG),
    USB_INPUT("USB入力端子", NarrowDownRowType.CHECK, APIParam.USB_INPUT_FLG),
    POWER_SUPPLY("100V電源", NarrowDownRowType.CHECK, APIParam.POWER_SUPPLY_FLG);
    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    /**
     * The label comes first in the argument list but is stored last; the getters read the fields
     * independently.
     */
    NarrowRowAvModel(String title, NarrowDownRowType type, APIParam param) {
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
