/*
 * Defines the single dealer row, a SPECIAL_CHECK bound to DEALER_FLG, which also carries a
 * description string beyond what the NarrowRowModel getters expose. getDiscription returns that
 * text unchanged.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowShopModel implements NarrowRowModel {
    DEALER("ディーラー", NarrowDownRowType.SPECIAL_CHECK, APIParam.DEALER_FLG, "自動車メーカー直系および系列の販売店");

    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;
    private String mDiscription;

    /**
     * The fourth argument is stored as the description and is kept separate from the title.
     */
    NarrowRowShopModel(String title, NarrowDownRowType type, APIParam param, String discription) {
        mType = type;
        mParam = param;
        mTitle = title;
        mDiscription = discription;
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

    public String getDiscription() {
        return mDiscription;
    }

}
