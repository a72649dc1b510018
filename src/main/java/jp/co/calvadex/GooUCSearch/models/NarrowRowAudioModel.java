/*
 * Defines the audio equipment rows of the narrow-down screen. Each row pairs a label with a row
 * type and the API flag parameter that the row sets. Every entry uses the check type, and the
 * declaration order gives the display order.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

/**
 * 行端末詳細（オーディオ）内リスト
 */
public enum NarrowRowAudioModel implements NarrowRowModel {

    /**
     * Each constant maps one label to exactly one API flag, so adding a row needs a matching
     * APIParam constant.
     */
    MD_PLAYER("MDまたはMDチェンジャー", NarrowDownRowType.CHECK, APIParam.MD_PLAYER_FLG),
    MUSIC_PLAYER("ミュージックプレイヤー接続可", NarrowDownRowType.CHECK, APIParam.MUSIC_PLAYER_FLG),
    CD_PLAYER("CDまたはCDチェンジャー", NarrowDownRowType.CHECK, APIParam.CD_PLAYER_FLG),
    MUSIC_SERVER_PLAYER("ミュージックサーバー", NarrowDownRowType.CHECK, APIParam.MUSIC_SERVER_FLG),
    CASSETTE_PLAYER("カセット", NarrowDownRowType.CHECK, APIParam.CASSETTE_PLAYER_FLG);
    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    /**
     * The parameters come in the order title, type, param; the fields are assigned by name, so the
     * order of the assignments does not matter.
     */
    NarrowRowAudioModel(String title, NarrowDownRowType type, APIParam param) {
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
