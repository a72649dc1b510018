/*
 * Defines the navigation-system check rows; besides title, row type and APIParam, each carries a
 * display title and a value string returned by getAPIValue, which is why it implements
 * NarrowRowValueModel rather than the plain row interface.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowCarNavModel implements NarrowRowValueModel
{
    /**
     * Values are not unique: NAV and DVD_NAV both send "3", and TV_AND_NAV and CD_NAV both send
     * "1", though each constant is tied to its own APIParam.
     */
    NAV                 ("ナビ", "ナビ", NarrowDownRowType.CHECK, APIParam.NAVI, "3"),
    HDD_NAV             ("HDDナビ", "HDDナビ", NarrowDownRowType.CHECK, APIParam.NAVI_HDD, "2"),
    /**
     * The display title may differ from the title, as here where only the display title uses the
     * full-width ampersand.
     */
    TV_AND_NAV          ("TV&ナビ", "TV＆ナビ", NarrowDownRowType.CHECK, APIParam.TV_NAVI, "1"),
    DVD_NAV             ("DVDナビ", "DVDナビ", NarrowDownRowType.CHECK, APIParam.NAVI_DVD, "3"),
    CD_NAV              ("CDナビ", "CD＆ナビ", NarrowDownRowType.CHECK, APIParam.NAVI_CD, "1"),
    OTHER_NAV           ("メモリーナビ他", "メモリーナビ他", NarrowDownRowType.CHECK, APIParam.NAVI_MEMORY, "4"),
    PORTABLE_NAV        ("ポータブルナビ", "ポータブルナビ", NarrowDownRowType.CHECK, APIParam.NAVI_PORTABLE_FLG, ""),
    SD_NAV              ("SDナビ", "SDナビ", NarrowDownRowType.CHECK, APIParam.SD_NAVI, "5")
    ;


    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;
    private String mAPIValue;
    private String mDispTitle;

    /**
     * Parameter order is title, dispTitle, type, param, apiParam; the last one becomes mAPIValue.
     */
    NarrowRowCarNavModel(String title, String dispTitle, NarrowDownRowType type, APIParam param, String apiParam)
    {
        mType = type;
        mParam = param;
        mTitle = title;
        mAPIValue = apiParam;
        mDispTitle = dispTitle;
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

    @Override
    public String getAPIValue() {
        return mAPIValue;
    }

    public String getDispTitle()
    {
        return mDispTitle;
    }
}
