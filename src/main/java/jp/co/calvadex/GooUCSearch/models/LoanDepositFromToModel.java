/*
 * Lists the down-payment choices shown in a spinner, each pairing a display label with the yen
 * amount sent as a string. The steps are 100,000 yen up to 2,000,000, then 1,000,000 yen up to
 * 10,000,000. The declaration order gives the spinner order.
 */
package jp.co.calvadex.GooUCSearch.models;

/**
 * 頭金
 */
public enum LoanDepositFromToModel implements NarrowSpinnerModel {
    /**
     * The "no preference" entry carries an empty value, which is what marks the criterion as
     * unset.
     */
    LOANDEPOSIT_NONE("指定なし", ""),
    LOANDEPOSIT_10("10万円", "100000"),
    LOANDEPOSIT_20("20万円", "200000"),
    LOANDEPOSIT_30("30万円", "300000"),
    LOANDEPOSIT_40("40万円", "400000"),
    LOANDEPOSIT_50("50万円", "500000"),
    LOANDEPOSIT_60("60万円", "600000"),
    LOANDEPOSIT_70("70万円", "700000"),
    LOANDEPOSIT_80("80万円", "800000"),
    LOANDEPOSIT_90("90万円", "900000"),
    LOANDEPOSIT_100("100万円", "1000000"),
    LOANDEPOSIT_110("110万円", "1100000"),
    LOANDEPOSIT_120("120万円", "1200000"),
    LOANDEPOSIT_130("130万円", "1300000"),
    LOANDEPOSIT_140("140万円", "1400000"),
    LOANDEPOSIT_150("150万円", "1500000"),
    LOANDEPOSIT_160("160万円", "1600000"),
    LOANDEPOSIT_170("170万円", "1700000"),
    LOANDEPOSIT_180("180万円", "1800000"),
    LOANDEPOSIT_190("190万円", "1900000"),
    /**
     * The step widens after this entry, from 100,000 to 1,000,000 yen, so 2,100,000 has no
     * constant.
     */
    LOANDEPOSIT_200("200万円", "2000000"),
    LOANDEPOSIT_300("300万円", "3000000"),
    LOANDEPOSIT_400("400万円", "4000000"),
    LOANDEPOSIT_500("500万円", "5000000"),
    LOANDEPOSIT_600("600万円", "6000000"),
    LOANDEPOSIT_700("700万円", "7000000"),
    LOANDEPOSIT_800("800万円", "8000000"),
    LOANDEPOSIT_900("900万円", "9000000"),
    LOANDEPOSIT_1000("1000万円", "10000000");

    private String mTitle;
    private String mValue;

    LoanDepositFromToModel(String title, String value) {
        mTitle = title;
        mValue = value;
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
