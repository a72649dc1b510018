/*
 * Defines the TV-related filter rows as enum constants. Beyond a title, row type and APIParam,
 * each constant holds the string value to send for that parameter, exposed through
 * NarrowRowValueModel.getAPIValue.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

/**
 * 絞り込み　TV のCELLモデル
 */

public enum NarrowRowTvModel implements NarrowRowValueModel {

    //表示文字,行タイプ,パラメーター,APIに送る値
    TV("TV", NarrowDownRowType.CHECK , APIParam.TV_TV ,"2"),
    /**
     * Values belong to their parameter and are not unique: TV and TV_ONE_SEG both send "2" but
     * under different APIParams, and REARSEAT_MONITOR sends the text "true".
     */
    TV_FULL_SEG("TV(フルセグ)", NarrowDownRowType.CHECK , APIParam.TV ,"1"),
    TV_ONE_SEG("TV(ワンセグ)", NarrowDownRowType.CHECK , APIParam.TV_ONESEG ,"2"),
    REARSEAT_MONITOR("後席モニター", NarrowDownRowType.CHECK, APIParam.REARSEAT_MONITOR_FLG ,"true"),
    ;

    //行タイプ
    private NarrowDownRowType mType;

    //パラメーター
    private APIParam mParam;

    //タイトル
    private String mTitle;

    //APIに送る値
    private String mAPIValue;

    /**
     * The fourth argument becomes mAPIValue and is returned unchanged by getAPIValue.
     */
    NarrowRowTvModel(String title, NarrowDownRowType type, APIParam param , String value) {
        mType = type;
        mParam = param;
        mTitle = title;
        mAPIValue = value;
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

}
