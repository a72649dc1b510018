/*
 * Defines seven miscellaneous listing options, such as coupons, estimates, extra photos and video,
 * as check rows; each constant yields its title, row type and APIParam through the NarrowRowModel
 * getters.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowEtcModel implements NarrowRowModel
{

    /**
     * Maps to APIParam.GOO_COUPON, whose name lacks the _FLG suffix that the other constants'
     * params carry.
     */
    GOO_COUPON          ("グークーポン", NarrowDownRowType.CHECK, APIParam.GOO_COUPON),
    PACK                ("購入パックあり", NarrowDownRowType.CHECK, APIParam.PACK_FLG),
    ESTIMATE            ("無料見積り可", NarrowDownRowType.CHECK, APIParam.ESTIMATE_FLG),
    AUTO_REPLY          ("スピード見積り", NarrowDownRowType.CHECK, APIParam.AUTO_REPLY_FLG),
    SUB_PHOTO           ("複数画像あり", NarrowDownRowType.CHECK, APIParam.SUB_PHOTO_FLG),
    MOVIE               ("動画あり", NarrowDownRowType.CHECK, APIParam.MOVIE_FLG),
    ECOCAR              ("エコカー減税対象車", NarrowDownRowType.CHECK, APIParam.ECOCAR_FLG)
    ;


    /**
     * Assigned only in the constructor and read afterwards through the getters.
     */
    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    NarrowRowEtcModel(String title, NarrowDownRowType type, APIParam param)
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
