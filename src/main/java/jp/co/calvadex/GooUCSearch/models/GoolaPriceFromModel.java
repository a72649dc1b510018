/*
 * Price choices for a narrowing spinner. Each title is in units of 万円 (10,000 yen) and each value
 * is the same amount in whole yen. Unlike the other spinner enums there is no value-to-constant
 * lookup here, so code that restores a choice has to search values() itself.
 */
package jp.co.calvadex.GooUCSearch.models;

public enum GoolaPriceFromModel implements NarrowSpinnerModel {
    /**
     * The empty value means no price condition.
     */
    PRICE_NONE("指定なし", ""),
    /**
     * Each value is the title number times 10000: 5万円 becomes 50000, and the last entry, 1000万円,
     * becomes 10000000.
     */
    PRICE_5("5万円", "50000"),
    PRICE_10("10万円", "100000"),
    PRICE_15("15万円", "150000"),
    PRICE_20("20万円", "200000"),
    PRICE_25("25万円", "250000"),
    PRICE_30("30万円", "300000"),
    PRICE_35("35万円", "350000"),
    PRICE_40("40万円", "400000"),
    PRICE_45("45万円", "450000"),
    PRICE_50("50万円", "500000"),
    PRICE_55("55万円", "550000"),
    PRICE_60("60万円", "600000"),
    PRICE_65("65万円", "650000"),
    PRICE_70("70万円", "700000"),
    PRICE_75("75万円", "750000"),
    PRICE_80("80万円", "800000"),
    PRICE_85("85万円", "850000"),
    PRICE_90("90万円", "900000"),
    PRICE_95("95万円", "950000"),
    PRICE_100("100万円", "1000000"),
    PRICE_105("105万円", "1050000"),
    PRICE_110("110万円", "1100000"),
    PRICE_115("115万円", "1150000"),
    PRICE_120("120万円", "1200000"),
    PRICE_125("125万円", "1250000"),
    PRICE_130("130万円", "1300000"),
    PRICE_135("135万円", "1350000"),
    PRICE_140("140万円", "1400000"),
    PRICE_145("145万円", "1450000"),
    PRICE_150("150万円", "1500000"),
    /**
     * The step widens from 5万円 to 10万円 here, going from 150 to 160.
     */
    PRICE_160("160万円", "1600000"),
    PRICE_170("170万円", "1700000"),
    PRICE_180("180万円", "1800000"),
    PRICE_190("190万円", "1900000"),
    PRICE_200("200万円", "2000000"),
    /**
     * From 200万円 the step becomes 50万円.
     */
    PRICE_250("250万円", "2500000"),
    PRICE_300("300万円", "3000000"),
    PRICE_350("350万円", "3500000"),
    PRICE_400("400万円", "4000000"),
    PRICE_450("450万円", "4500000"),
    PRICE_500("500万円", "5000000"),
    /**
     * From 500万円 the step becomes 100万円, up to the 1000万円 maximum.
     */
    PRICE_600("600万円", "6000000"),
    PRICE_700("700万円", "7000000"),
    PRICE_800("800万円", "8000000"),
    PRICE_900("900万円", "9000000"),
    PRICE_1000("1000万円", "10000000");


    private String mTitle;
    private String mValue;
    GoolaPriceFromModel(String pTitle, String pValue) {
        mTitle = pTitle;
        mValue = pValue;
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
