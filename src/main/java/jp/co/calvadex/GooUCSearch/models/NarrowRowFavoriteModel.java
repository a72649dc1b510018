/*
 * Defines the featured rows of the narrow-down search: special check rows for services such as
 * inspection, warranty, reservation and messaging, plus one advertisement row. Each constant holds
 * a display title, title, row type, APIParam, a description line and a link, and getAPIValue
 * supplies the value sent with the selected param.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowFavoriteModel implements NarrowRowValueModel
{
    /**
     * Arguments run dispTitle then title; ONLINE_RESERVE is the only constant whose two titles
     * differ.
     */
    ID_CAR              ("ID車両", "ID車両",
            NarrowDownRowType.SPECIAL_CHECK,
            APIParam.IDCAR_FLG,
            "検査機関による検査済みの中古車です",
            AppConst.ID_CARS_URL),

    GOO_KANTEI          ("グー鑑定", "グー鑑定",
            NarrowDownRowType.SPECIAL_CHECK,
            APIParam.WARRANTY_TYPE,
            "第三者機関のプロの鑑定士がチェック",
            AppConst.AD_PICKUP_URL),

    GOO_PLUS            ("グープラス", "グープラス",
            NarrowDownRowType.SPECIAL_CHECK,
            APIParam.GOO_PLUS_FLG,
            "購入時に7つのパーツが新品で付いてくる",
            AppConst.AD_PICKUP_URL),

    GOO_WARRANTY        ("グー保証", "グー保証", NarrowDownRowType.SPECIAL_CHECK, APIParam.GOO_WARRANTY_FLG,
            "最大3年間の中古車保証サービス", AppConst.AD_PICKUP_URL),

    ONLINE_RESERVE      ("来店予約", "オンライン予約",
            NarrowDownRowType.SPECIAL_CHECK,
            APIParam.RESERVE_CLIENT_FLG,
            "オンライン予約を使えば手間なし楽チン!",
            AppConst.ONLINE_RESERVE_URL),

    /**
     * The link here is the string "MESSAGE" rather than an AppConst URL, and LINE_TALK passes
     * null, so getLink callers cannot assume a URL.
     */
    MESSENGER           ("メッセージ", "メッセージ",
            NarrowDownRowType.SPECIAL_CHECK, APIParam.MESSENGER_FLG, "「気軽に相談」でラクラク質問", "MESSAGE"),

    LINE_TALK           ("LINEトーク", "LINEトーク", NarrowDownRowType.SPECIAL_CHECK, APIParam.LINE_FLG,
            "販売店のLINE@トークができるようになる", null),

    /**
     * GOO_AD has a null APIParam, so code that calls getParam on every constant must handle null.
     */
    GOO_AD              ("", "",
            NarrowDownRowType.AD,
            null,
            "",
            ""),
    ;

    private String mDispTitle;
    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;
    private String mDiscription;
    private String mLink;

    NarrowRowFavoriteModel(String dispTitle, String title,
                           NarrowDownRowType type,
                           APIParam param,
                           String discription,
                           String link)
    {
        mDispTitle = dispTitle;
        mType = type;
        mParam = param;
        mTitle = title;
        mDiscription = discription;
        mLink = link;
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

    public String getDiscription() {
        return this.mDiscription;
    }

    public String getLink() {
        return this.mLink;
    }

    @Override
    public String getAPIValue() {

        // GOO_KANTEI sends "2" for its param; every other constant, GOO_AD included, sends "true",
        // regardless of the stored fields.
        if(this == GOO_KANTEI)
        {
            return "2";
        }
        else
        {
            return "true";
        }
    }

    public String getDispTitle()
    {
        return mDispTitle;
    }
}
