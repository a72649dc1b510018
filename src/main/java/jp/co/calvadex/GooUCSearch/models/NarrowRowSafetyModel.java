/*
 * Lists safety equipment filters as checkbox rows, each pairing a title with the API flag
 * parameter it sets, and all eleven constants use CHECK. The getters return the values fixed at
 * construction, and values() returns the constants in declaration order.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowSafetyModel implements NarrowRowModel {
    /**
     * Constant names do not always match their parameter names, as with ANTI_COLLISION_SYSTEM and
     * ANTICOLLI_SYSTEM_FLG, so search by parameter when tracing a request flag back to its row.
     */
    AIRBAG_DRIVER("運転席エアバック", NarrowDownRowType.CHECK, APIParam.AIRBAG_DRIVER_FLG),
    AIRBAG_FRONT_PSGR("助手席エアバック", NarrowDownRowType.CHECK, APIParam.AIRBAG_FRONT_PSGR_FLG),
    AIRBAG_SIDE("サイドエアバック", NarrowDownRowType.CHECK, APIParam.AIRBAG_SIDE_FLG),
    ABS("ABS", NarrowDownRowType.CHECK, APIParam.ABS_FLG),
    ESC("横滑り防止装置", NarrowDownRowType.CHECK, APIParam.ESC_FLG),
    CRASH_SAFETY_BODY("衝突安全ボディ", NarrowDownRowType.CHECK, APIParam.CRASH_SAFETY_BODY_FLG),
    ANTI_COLLISION_SYSTEM("衝突被害軽減システム", NarrowDownRowType.CHECK, APIParam.ANTICOLLI_SYSTEM_FLG),
    SONAR("クリアランスソナー", NarrowDownRowType.CHECK, APIParam.SONAR_FLG),
    AUTO_HIGH_LIGHT("オートマチックハイビーム", NarrowDownRowType.CHECK, APIParam.AUTO_HIGH_LIGHT_FLG),
    AUTO_LIGHT("オートライト", NarrowDownRowType.CHECK, APIParam.AUTO_LIGHT_FLG),
    IMPACT_MITIGATION_HEADREST("頸部衝撃緩和ヘッドレスト", NarrowDownRowType.CHECK, APIParam.IMPACT_MITIGATION_HEADREST_FLG);

    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    NarrowRowSafetyModel(String title, NarrowDownRowType type, APIParam param) {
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
