/*
 * Lists the body-type filter choices, each with a display title, a search value and a body code
 * (null for NONE). Lookups by value or by code return NONE when nothing matches. Two fixed arrays
 * give the order and subset for each screen.
 */
package jp.co.calvadex.GooUCSearch.models;

import android.support.annotation.NonNull;

public enum BodyTypeModel implements NarrowSpinnerModel {
    /**
     * NONE has an empty value and a null code, so getModel("") returns NONE and code lookups never
     * match it.
     */
    NONE("指定なし", "", null),
    SEDAN("セダン", "6,11", "SEDAN"),
    COUPE("クーペ", "1", "COUPE"),
    OPEN_CAR("オープンカー", "4", "OPEN"),
    WAGON("ワゴン", "8", "WAGON"),
    MINIVAN("ミニバン / ワンボックス", "3", "MINIVAN"),
    SUV("SUV／ピックアップ", "5,7", "SUV"),
    COMPACT("コンパクトカー・ハッチバック", "2", "COMPACT"),
    KEI("軽自動車", "9,10", "KEI"),
    BONNETVAN("ボンネットバン", "12", "BONNETVAN"),
    CABVAN("キャブバン", "13", "CABVAN"),
    KEITRUCK("軽トラック", "14,16", "KEITRUCK"),
    BUS("バス／トラック", "15,17", "BUS"),
    HYBRID("ハイブリッド / EV", "1,2,3", "eco_car"),
    /**
     * CAMPER and WELFARE_VEHICLES share the value "true", so getModel("true") always returns
     * CAMPER, the one declared first.
     */
    CAMPER("キャンピングカー", "true", "camping_car"),
    WELFARE_VEHICLES("福祉車両", "true", "welfare");

    private String mTitle;

    private String mValue;

    private String mBodyCode;

    BodyTypeModel(String title, String value, String bodyType) {
        mTitle = title;
        mValue = value;
        mBodyCode = bodyType;
    }

    /**
     * The whole value string is compared, so "6,11" matches SEDAN but "6" alone matches nothing
     * and gives NONE. A null argument also gives NONE.
     */
    public static BodyTypeModel getModel(String value) {
        for (BodyTypeModel model : BodyTypeModel.values()) {
            if (model.getValue().equals(value)) {
                return model;
            }
        }
        return NONE;
    }

    /**
     * Constants with a null code are skipped before comparing, and a null or unknown code returns
     * NONE.
     */
    public static BodyTypeModel getModelUseBodyCode(String bodyCode) {
        for (BodyTypeModel model : BodyTypeModel.values()) {
            if (model.getBodyCode() != null && model.getBodyCode().equals(bodyCode)) {
                return model;
            }
        }
        return NONE;
    }

    @NonNull
    public static BodyTypeModel[] getNarrowDownValue() {
        return new BodyTypeModel[] {
                NONE,
                SEDAN,
                COUPE,
                OPEN_CAR,
                WAGON,
                MINIVAN,
                SUV,
                COMPACT,
                KEI,
                BONNETVAN,
                CABVAN,
                KEITRUCK,
                BUS
        };
    }

    @NonNull
    public static BodyTypeModel[] getBodyTypeListValue() {
        return new BodyTypeModel[]{
                NONE,
                KEI,
                COMPACT,
                MINIVAN,
                HYBRID,
                SEDAN,
                COUPE,
                WAGON,
                SUV,
                OPEN_CAR,
                CABVAN,
                CAMPER,
                KEITRUCK,
                BUS,
                WELFARE_VEHICLES,
                BONNETVAN
        };
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * Only COMPACT gets a shorter label in this list. Every other constant returns its normal
     * title.
     */
    public String getTitleVerBodyTypeList() {
        if (this.equals(COMPACT)) {
            return "コンパクトカー";
        } else {
            return getTitle();
        }
    }

    @Override
    public String getValue() {
        return mValue;
    }

    public String getBodyCode() {
        return mBodyCode;
    }
}
