/*
 * Defines location and price rows: two TRANSIT rows, a from-to price row keyed by PRICE_MIN, and
 * two checkboxes. Unlike the other row enums, its type and title can be changed at run time.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowPrefModel implements NarrowRowModel {
    PREF("都道府県", NarrowDownRowType.TRANSIT, APIParam.PREF_CD),
    CITY("市区町村", NarrowDownRowType.TRANSIT, APIParam.MUNICIPALITY_ID),
    PRICE("価格帯", NarrowDownRowType.FROM_TO, APIParam.PRICE_MIN),
    TOTAL_PRICE("支払総額あり", NarrowDownRowType.CHECK, APIParam.TOTAL_PRICE_FLG),
    ASK_IGNORE("ASKを含めない", NarrowDownRowType.CHECK, APIParam.ASK_IGNORE_FLG);

    /**
     * ASK_IGNORE_TITLE matches ASK_IGNORE's initial title, so calling setTitle(ASK_IGNORE_TITLE)
     * restores it after a switch to ASK_IGNORE_GOOLA_TITLE.
     */
    public static final String ASK_IGNORE_GOOLA_TITLE = "価格表示なし(ASK)を含めない";
    public static final String ASK_IGNORE_TITLE = "ASKを含めない";
    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    NarrowRowPrefModel(String title, NarrowDownRowType type, APIParam param) {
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

    /**
     * Enum constants are single instances for the whole process, so this change is seen by every
     * caller until it is set again.
     */
    public void setType(NarrowDownRowType type) {
        mType = type;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
