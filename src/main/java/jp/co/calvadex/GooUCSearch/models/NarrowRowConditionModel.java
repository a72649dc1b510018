/*
 * Defines the vehicle-condition rows of the narrow-down search, mixing year, range, single-choice
 * and check row types; each constant hands its title, row type and APIParam to callers through the
 * NarrowRowModel getters.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowConditionModel implements NarrowRowModel
{
    /**
     * YEAR and DISTANCE are range-style rows yet hold only the minimum-side APIParam.
     */
    YEAR                ("年式", NarrowDownRowType.YEAR, APIParam.SYEAR_MIN),
    DISTANCE            ("走行距離", NarrowDownRowType.FROM_TO, APIParam.MILEAGE_MIN),
    /**
     * INSPECTION and REPAIR_FLG appear here as single-choice rows and again as the check rows
     * INSPECTION_GOOLA and REPAIR_FLG_GOOLA, so one APIParam maps to two constants and a lookup by
     * param alone cannot tell them apart.
     */
    INSPECTION          ("車検残", NarrowDownRowType.SINGLE_CHOICE, APIParam.INSPECTION),
    REPAIR_FLG          ("修復歴", NarrowDownRowType.SINGLE_CHOICE, APIParam.REPAIR_FLG),
    NON_SMOKE           ("禁煙車", NarrowDownRowType.CHECK, APIParam.NON_SMOKE_FLG),
    ONE_OWNER           ("ワンオーナー", NarrowDownRowType.CHECK, APIParam.ONE_OWNER_FLG),
    NEW_CAR             ("新車", NarrowDownRowType.CHECK, APIParam.NEW_CAR_FLG),
    NON_USED            ("未使用車", NarrowDownRowType.CHECK, APIParam.NON_USED_FLG),
    RECORD_BOOK         ("記録簿あり", NarrowDownRowType.CHECK, APIParam.RECORD_BOOK_FLG),
    SEIBI               ("法定整備付", NarrowDownRowType.CHECK, APIParam.SEIBI_FLG),
    WARRANTY            ("保証付", NarrowDownRowType.CHECK, APIParam.WARRANTY_FLG),
    ORICO_LOAN          ("ローン仮審査可", NarrowDownRowType.CHECK, APIParam.ORICO_LOAN_FLG),
    INSPECTION_GOOLA    ("車検あり", NarrowDownRowType.CHECK, APIParam.INSPECTION),
    REPAIR_FLG_GOOLA    ("修復歴なし", NarrowDownRowType.CHECK, APIParam.REPAIR_FLG)
    ;

    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    /**
     * Stores the three values unchanged; nothing is validated here.
     */
    NarrowRowConditionModel(String title,
                            NarrowDownRowType type,
                            APIParam param)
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
