/*
 * Defines the visual-playback filter rows, Blu-ray and DVD, as enum constants. Each constant holds
 * a display title, a row type and the APIParam it maps to, read through the NarrowRowModel
 * getters.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

/**
 * 絞り込み　ビジュアル のCELLモデル
 */

public enum NarrowRowVisualModel implements NarrowRowModel {

    //表示文字,行タイプ,パラメーター
    BD_PLAYER("ブルーレイ再生", NarrowDownRowType.CHECK,APIParam.BD_PLAYER_FLG),
    DVD_PLAYER("DVD再生", NarrowDownRowType.CHECK, APIParam.DVD_PLAYER_FLG),
    ;

    //行タイプ
    private NarrowDownRowType mType;

    //パラメーター
    private APIParam mParam;

    //タイトル
    private String mTitle;

    /**
     * Arguments follow the title, type, param order of the constant declarations.
     */
    NarrowRowVisualModel(String title, NarrowDownRowType type, APIParam param) {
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
