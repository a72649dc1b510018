/*
 * Holds one row, NEW_STOCK, which uses the SPECIAL_CHECK row type rather than plain CHECK and is
 * bound to the NEW_FLG API parameter; its type, parameter and title are fixed at construction and
 * returned unchanged by the getters.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowNewStockModel implements NarrowRowModel {
    NEW_STOCK("新着物件", NarrowDownRowType.SPECIAL_CHECK, APIParam.NEW_FLG);

    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    NarrowRowNewStockModel(String title, NarrowDownRowType type, APIParam param) {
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
