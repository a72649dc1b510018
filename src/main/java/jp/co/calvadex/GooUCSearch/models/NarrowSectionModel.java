/*
 * Lists the headings of the narrow-down screen as enum constants, each pairing display text with a
 * NarrowSectionType size. The constants from CAR_NAV through EQUIPMENT_ETC are MIDDLE and all
 * others LARGE. values() yields them in declaration order, so moving a constant changes that
 * order. The text can be changed through setText, and because each enum constant is one shared
 * instance, a change is seen by every user of that constant for the rest of the process.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowSectionType;

/**
 * 絞り込みセクションモデル
 */
public enum NarrowSectionModel {
    CAR_MODEL("車種", NarrowSectionType.LARGE),//車種
    PREF_AND_PRICE("地域・価格", NarrowSectionType.LARGE),//地域・価格
    PRICE("価格", NarrowSectionType.LARGE),//価格
    PREF("地域", NarrowSectionType.LARGE),//地域
    NEWSTOCK("こだわり条件", NarrowSectionType.LARGE),
    FAVORITE("おすすめ条件", NarrowSectionType.LARGE),
    SHOP("販売店", NarrowSectionType.LARGE),//販売店
    CONDITION("コンディション", NarrowSectionType.LARGE),//コンディション
    GOO_KANTEI("グー鑑定評価", NarrowSectionType.LARGE),//グー鑑定評価
    ONLINE_RESERVATION("オンライン予約", NarrowSectionType.LARGE),//オンライン予約
    LOAN_PLAN("ローンプラン", NarrowSectionType.LARGE),//ローンプラン
    SPEC("スペック", NarrowSectionType.LARGE),//スペック
    EQUIPMENT("装備オプション", NarrowSectionType.LARGE),//装備オプション
    CAR_NAV("カーナビ", NarrowSectionType.MIDDLE),//カーナビ
    TV("TV", NarrowSectionType.MIDDLE),//TV
    AUDIO("オーディオ", NarrowSectionType.MIDDLE),//オーディオ
    VISUAL("ビジュアル", NarrowSectionType.MIDDLE),//ビジュアル
    AV("AV機器", NarrowSectionType.MIDDLE),//AV機器
    INTERIOR("内装", NarrowSectionType.MIDDLE),//内装
    EXTERIOR("外装", NarrowSectionType.MIDDLE),//外装
    CAMERA("カメラ", NarrowSectionType.MIDDLE),//カメラ
    BASIC("基本装備", NarrowSectionType.MIDDLE),//基本装備
    REAR_DOOR("後部ドア", NarrowSectionType.MIDDLE),//後部ドア
    SAFETY("安全装置", NarrowSectionType.MIDDLE),//安全装置
    DRIVING_SUPPORT("運転支援", NarrowSectionType.MIDDLE),//運転支援
    SUPERCHARGER("過給器", NarrowSectionType.MIDDLE),//過給器
    EQUIPMENT_ETC("その他オプション", NarrowSectionType.MIDDLE),//その他オプション
    ETC("その他条件", NarrowSectionType.LARGE),
    KEYWORD("キーワード", NarrowSectionType.LARGE),
    ;

    private NarrowSectionType mType;
    private String mText;//表示文字

    /**
     * Plain string constants kept beside the enum values; CAR_MODEL_TITLE equals the initial text
     * of CAR_MODEL.
     */
    public static final String CAR_MODEL_TITLE = "車種";
    public static final String CAR_MODEL_GOOLA_TITLE = "車種条件";

    NarrowSectionModel(String text, NarrowSectionType type) {
        mText = text;
        mType = type;
    }

    public String getText() {
        return mText;
    }

    public NarrowSectionType getType() {
        return mType;
    }

    /**
     * Overwrites the label on the shared constant; nothing in this enum restores the text given in
     * its declaration.
     */
    public void setText(String text) {
        mText = text;
    }

}
