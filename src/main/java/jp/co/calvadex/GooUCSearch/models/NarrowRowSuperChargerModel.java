/*
 * Defines the forced-induction filter rows, turbocharger and supercharger, as a fixed enum. Each
 * constant carries a display title, a row type and the APIParam that the row maps to. Callers read
 * them through the NarrowRowModel getters.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

/**
 * 絞り込み　過給器 のCELLモデル
 */

public enum NarrowRowSuperChargerModel implements NarrowRowModel {

    //表示文字,行タイプ,パラメーター
    TURBO_CHARGER("ターボチャージャー", NarrowDownRowType.CHECK,APIParam.TURBO_CHARGER_FLG),
    SUPER_CHARGER("スーパーチャージャー", NarrowDownRowType.CHECK, APIParam.SUPER_CHARGER_FLG),
    ;

    //行タイプ
    private NarrowDownRowType mType;

    //パラメーター
    private APIParam mParam;

    //タイトル
    private String mTitle;

    /**
     * Arguments arrive in title, type, param order, matching the constant declarations above, and
     * are stored unchanged.
     */
    NarrowRowSuperChargerModel(String title, NarrowDownRowType type, APIParam param) {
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
