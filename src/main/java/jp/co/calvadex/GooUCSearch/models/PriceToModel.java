/*
 * Defines the upper-bound price choices for a narrowing spinner, on exactly the same scale and
 * with the same values as PriceFromModel. Unlike that enum, it defines no value-to-constant
 * lookup, only the title and value accessors.
 */
package jp.co.calvadex.GooUCSearch.models;

public enum PriceToModel implements NarrowSpinnerModel {
    /**
     * The empty value stands for "no upper bound selected".
     */
    PRICE_NONE("指定なし", ""),
    PRICE_5("5万円", "5"),
    PRICE_10("10万円", "10"),
    PRICE_15("15万円", "15"),
    PRICE_20("20万円", "20"),
    PRICE_25("25万円", "25"),
    PRICE_30("30万円", "30"),
    PRICE_35("35万円", "35"),
    PRICE_40("40万円", "40"),
    PRICE_45("45万円", "45"),
    PRICE_50("50万円", "50"),
    PRICE_55("55万円", "55"),
    PRICE_60("60万円", "60"),
    PRICE_65("65万円", "65"),
    PRICE_70("70万円", "70"),
    PRICE_75("75万円", "75"),
    PRICE_80("80万円", "80"),
    PRICE_85("85万円", "85"),
    PRICE_90("90万円", "90"),
    PRICE_95("95万円", "95"),
    PRICE_100("100万円", "100"),
    PRICE_105("105万円", "105"),
    PRICE_110("110万円", "110"),
    PRICE_115("115万円", "115"),
    PRICE_120("120万円", "120"),
    PRICE_125("125万円", "125"),
    PRICE_130("130万円", "130"),
    PRICE_135("135万円", "135"),
    PRICE_140("140万円", "140"),
    PRICE_145("145万円", "145"),
    PRICE_150("150万円", "150"),
    /**
     * From here the step widens from 5 to 10, and further down to 50 and then 100.
     */
    PRICE_160("160万円", "160"),
    PRICE_170("170万円", "170"),
    PRICE_180("180万円", "180"),
    PRICE_190("190万円", "190"),
    PRICE_200("200万円", "200"),
    PRICE_250("250万円", "250"),
    PRICE_300("300万円", "300"),
    PRICE_350("350万円", "350"),
    PRICE_400("400万円", "400"),
    PRICE_450("450万円", "450"),
    PRICE_500("500万円", "500"),
    PRICE_600("600万円", "600"),
    PRICE_700("700万円", "700"),
    PRICE_800("800万円", "800"),
    PRICE_900("900万円", "900"),
    PRICE_1000("1000万円", "1000"),

    /**
     * The lone semicolon ends the constant list so that the fields and accessors can follow.
     */
    ;

    private String mTitle;
    private String mValue;

    private PriceToModel(String mTitle, String mValue) {
        this.mTitle = mTitle;
        this.mValue = mValue;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getValue() {
        return mValue;
    }
}
