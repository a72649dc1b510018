/*
 * Lists the body-type choices for a narrowing spinner, and each constant holds the title shown to
 * the user. getValue returns that same title as the parameter value, except for NONE, whose value
 * is empty. getModel maps a value back to its constant by a linear search.
 */
package jp.co.calvadex.GooUCSearch.models.relation;

import jp.co.calvadex.GooUCSearch.models.NarrowSpinnerModel;

public enum BodyTypeKeywordModel implements NarrowSpinnerModel {

    NONE("指定なし"), // 指定なし
    COUPE("クーペ"), // クーペ
    HATCHBACK("ハッチバック"), // ハッチバック
    MINIVAN("ミニバン・ワンボックス"), // ミニバン・ワンボックス
    OPEN_CAR("オープンカー"), // オープンカー
    PICK_UP("ピックアップ"), // ピックアップ
    SEDAN("セダン"), // セダン
    SUV("SUV"), // SUV
    WAGON("ワゴン"), // ワゴン
    LIGHT_RV("軽RV"), // 軽RV
    KEI("軽自動車"), // 軽自動車
    HARDTOP("ハードトップ"), // ハードトップ
    BONNETVAN("ボンネットバン"), // ボンネットバン
    CABVAN("キャブバン"), // キャブバン
    LIGHT_CABBAN("軽キャブバン"), // 軽キャブバン
    TRUCK("トラック"), // トラック
    KEITRUCK("軽トラック"), // 軽トラック
    BUS("バス"); // バス

    private String mTitle;

    BodyTypeKeywordModel(String title) {
        this.mTitle = title;
    }

    /**
     * ボディタイプ名(bodyType)に対応したBodyTypeKeywordModelを取得する
     *
     * @param value パラメータ用文字列
     * @return BodyTypeKeywordModelインスタンス
     */
    public static BodyTypeKeywordModel getModel(String value) {
        BodyTypeKeywordModel[] models = BodyTypeKeywordModel.values();
        for (BodyTypeKeywordModel model : models) {
            // value may be null: equals(null) is false for every constant, so null, like any
            // unmatched string, falls through to NONE. For example, getModel with SEDAN's title
            // returns SEDAN.
            if (model.getValue().equals(value)) {
                return model;
            }
        }
        return NONE;
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getValue() {
        if (this == NONE) {
            return "";
        }

        return mTitle;
    }
}
