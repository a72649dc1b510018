/*
 * Engine-size choices for a narrowing spinner, each pairing a display title with a bare numeric
 * value string. getModel turns a stored value back into its constant so a saved choice can be
 * restored, and it falls back to EXHAUST_ANY when nothing matches.
 */
package jp.co.calvadex.GooUCSearch.models;

public enum ExhaustModel implements NarrowSpinnerModel {
    /**
     * The empty value stands for no condition, and getModel returns this entry on a miss, so it
     * has to stay the no-selection choice.
     */
    EXHAUST_ANY("指定なし", ""),

    EXHAUST_550("550", "550"),
    EXHAUST_660("660", "660"),
    EXHAUST_800("800", "800"),
    EXHAUST_1000("1000", "1000"),
    /**
     * From here on the title adds a litre figure in parentheses while the value stays the bare
     * number: the title is 1100(1.1L) and the value is 1100.
     */
    EXHAUST_1100("1100(1.1L)", "1100"),
    EXHAUST_1200("1200(1.2L)", "1200"),
    EXHAUST_1300("1300(1.3L)", "1300"),
    EXHAUST_1400("1400(1.4L)", "1400"),
    EXHAUST_1500("1500(1.5L)", "1500"),
    EXHAUST_1600("1600(1.6L)", "1600"),
    EXHAUST_1700("1700(1.7L)", "1700"),
    EXHAUST_1800("1800(1.8L)", "1800"),
    EXHAUST_1900("1900(1.9L)", "1900"),
    EXHAUST_2000("2000(2.0L)", "2000"),
    EXHAUST_2100("2100(2.1L)", "2100"),
    EXHAUST_2200("2200(2.2L)", "2200"),
    EXHAUST_2300("2300(2.3L)", "2300"),
    EXHAUST_2400("2400(2.4L)", "2400"),
    EXHAUST_2500("2500(2.5L)", "2500"),
    EXHAUST_2600("2600(2.6L)", "2600"),
    EXHAUST_2700("2700(2.7L)", "2700"),
    EXHAUST_2800("2800(2.8L)", "2800"),
    EXHAUST_2900("2900(2.9L)", "2900"),
    EXHAUST_3000("3000(3.0L)", "3000"),
    /**
     * Above 3000 the step widens from 100 to 500.
     */
    EXHAUST_3500("3500(3.5L)", "3500"),
    EXHAUST_4000("4000(4.0L)", "4000"),
    EXHAUST_4500("4500(4.5L)", "4500"),
    EXHAUST_5000("5000(5.0L)", "5000"),
    EXHAUST_5500("5500(5.5L)", "5500"),
    EXHAUST_6000("6000(6.0L)", "6000");

    private String mTitle;
    private String mValue;

    ExhaustModel(String pTitle, String pValue) {
        mTitle = pTitle;
        mValue = pValue;
    }

    /**
     * Scans values() in declaration order and compares with equals. A null or unmatched argument
     * gives EXHAUST_ANY rather than null, for example 1250 yields EXHAUST_ANY, and null does not
     * throw because it is only the argument of equals.
     */
    public static ExhaustModel getModel(String pValue) {
        for (ExhaustModel model : ExhaustModel.values()) {
            if (model.getValue().equals(pValue)) {
                return model;
            }
        }
        return ExhaustModel.EXHAUST_ANY;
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
