/*
 * Defines the single keyword row of the narrow-down list, pairing its title with the KEYWORD row
 * type and the KEYWORD API parameter; the getters return these fixed values unchanged.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowKeywordModel implements NarrowRowModel {
    KEYWORD("キーワード", NarrowDownRowType.KEYWORD, APIParam.KEYWORD);

    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    NarrowRowKeywordModel(String title, NarrowDownRowType type, APIParam param) {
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
