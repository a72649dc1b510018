/*
 * Defines the basic equipment rows of the narrow-down screen, each tying a label to a check-type
 * row and an API flag parameter. The screen reads the type to choose the row widget and the
 * parameter to build the search request. The declaration order gives the display order.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

/**
 * 行端末詳細（基本）内リスト
 */
public enum NarrowRowBasicModel implements NarrowRowModel {
    AIR_CON("エアコン", NarrowDownRowType.CHECK, APIParam.AIRCON_FLG),
    /**
     * Some entries use the SEARCH_-prefixed APIParam constants and others do not. Each constant
     * must keep the exact parameter it names, because that parameter is what the search request
     * sends.
     */
    POWER_STEERING("パワーステアリング", NarrowDownRowType.CHECK, APIParam.SEARCH_POWERSTEERING_FLG),
    W_AIR_CON("Wエアコン", NarrowDownRowType.CHECK, APIParam.WAIRCON_FLG),
    POWER_WINDOW("パワーウィンドウ", NarrowDownRowType.CHECK, APIParam.SEARCH_POWERWINDOW_FLG),
    DOWNHILL_ASSIST("ダウンヒルアシストコントロール", NarrowDownRowType.CHECK, APIParam.DOWNHILL_ASSIST_FLG),
    IDLING_STOP("アイドリングストップ", NarrowDownRowType.CHECK, APIParam.IDLING_STOP_FLG),
    DRIVE_RECORDER("ドライブレコーダー", NarrowDownRowType.CHECK, APIParam.DRIVE_RECORDER_FLG),
    CLEAN_DIESEL("クリーンディーゼル", NarrowDownRowType.CHECK, APIParam.CLEAN_DIESEL_FLG),
    /**
     * The last constant ends with a semicolon before the fields; a new row goes before this line,
     * with a comma.
     */
    CENTER_DIFFERENTIAL_LOCK("センターデフロック", NarrowDownRowType.CHECK, APIParam.CENTER_DIFFERENTIAL_LOCK_FLG);
    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    /**
     * All nine entries pass NarrowDownRowType.CHECK, so in this enum getRowType returns the check
     * type for every row.
     */
    NarrowRowBasicModel(String title, NarrowDownRowType type, APIParam param) {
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
