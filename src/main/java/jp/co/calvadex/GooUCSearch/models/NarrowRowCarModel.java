/*
 * Defines the two car-selection rows of the narrow-down search, each giving its title, row type
 * and APIParam through the NarrowRowModel getters.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowCarModel implements NarrowRowModel
{
    /**
     * Unlike the check rows in sibling enums, these use the BRAND and TRANSIT row types, keyed on
     * the brand code and the car model code.
     */
    BRAND_CARS  ("ブランド・車種", NarrowDownRowType.BRAND, APIParam.BRAND_CD),
    MODEL_GRADE ("モデル・グレード", NarrowDownRowType.TRANSIT, APIParam.CAR_MODEL_CD)
    ;


    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    NarrowRowCarModel(String title, NarrowDownRowType type, APIParam param)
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
