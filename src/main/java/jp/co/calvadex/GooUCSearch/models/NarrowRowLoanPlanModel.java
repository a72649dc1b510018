/*
 * Describes loan-plan filters: four checkbox rows and two from-to range rows, each with a title,
 * API parameter, link and the value sent for that parameter. It implements NarrowRowValueModel, so
 * callers also get getAPIValue, and getLink is an extra accessor on top of that.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowLoanPlanModel implements NarrowRowValueModel {
    /**
     * The links come from AppConst calls that run once, when this enum is first loaded, so later
     * changes to what AppConst returns are not seen here.
     */
    GOO_LOAN("グーローン", NarrowDownRowType.CHECK, APIParam.GOO_LOAN, AppConst.getGooLoanUrl(), "4"),
    ORICO_LOAN("ローン仮審査", NarrowDownRowType.CHECK, APIParam.ORICO_LOAN, "", "3"),
    ZANKA_LOAN("残価・据置ローン", NarrowDownRowType.CHECK, APIParam.ZANKA_LOAN, AppConst.getLPlanUrlUrl(), "1"),
    LOAN("通常ローン", NarrowDownRowType.CHECK, APIParam.LOAN, "", "2"),
    LOANMONTHLYPRICE("ローン月々支払い", NarrowDownRowType.FROM_TO, APIParam.LOANMONTHLYPRICE_MIN, "", ""),
    LOANDEPOSIT("ローン頭金", NarrowDownRowType.FROM_TO, APIParam.LOANDEPOSIT_MIN, "", "");

    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;
    private String mLink;
    private String mAPIValue;


    NarrowRowLoanPlanModel(String title, NarrowDownRowType type, APIParam param, String link, String

            apiValue) {
        mType = type;
        mParam = param;
        mTitle = title;
        mLink = link;
        mAPIValue = apiValue;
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

    @Override
    public String getAPIValue() {
        return mAPIValue;
    }


    public String getLink() {
        return mLink;
    }
}
