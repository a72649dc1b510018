/*
 * Defines six equipment check rows, including ETC and ETC2.0, for the narrow-down search; each
 * constant pairs a title with its row type and APIParam flag, served by the NarrowRowModel
 * getters.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowEquipmentEtcModel implements NarrowRowModel
{
    KEY_LESS            ("キーレス", NarrowDownRowType.CHECK, APIParam.KEYLESS_FLG),
    ELECTION_REAR_GATE  ("電動リアゲート", NarrowDownRowType.CHECK, APIParam.ELECTION_REAR_GATE_FLG),
    SMART_KEY           ("スマートキー", NarrowDownRowType.CHECK, APIParam.SMARTKEY_FLG),
    ANTI_THEFT          ("盗難防止システム", NarrowDownRowType.CHECK, APIParam.ANTITHEFT_FLG),
    /**
     * ETC and ETC2 are separate constants with separate flags, so within this enum selecting one
     * does not set the other.
     */
    ETC                 ("ETC", NarrowDownRowType.CHECK, APIParam.ETC_FLG),
    ETC2                ("ETC2.0", NarrowDownRowType.CHECK, APIParam.ETC_2_FLG)
    ;

    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    NarrowRowEquipmentEtcModel(String title, NarrowDownRowType type, APIParam param)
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
