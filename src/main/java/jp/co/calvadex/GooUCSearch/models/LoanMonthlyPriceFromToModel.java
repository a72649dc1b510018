/*
 * Lists the monthly payment limits for a spinner, each pairing a label with the yen amount sent to
 * the API, from 10,000 to 150,000 in 10,000-yen steps. getModel maps a stored API value back to
 * its entry, so a saved criterion can restore the spinner selection.
 */
package jp.co.calvadex.GooUCSearch.models;

/**
 * 月の支払可能価格
 */
public enum LoanMonthlyPriceFromToModel implements NarrowSpinnerModel {
    LOANMONTHLYPRICE_NONE("指定なし", ""),
    LOANMONTHLYPRICE_1("1万円", "10000"),
    LOANMONTHLYPRICE_2("2万円", "20000"),
    LOANMONTHLYPRICE_3("3万円", "30000"),
    LOANMONTHLYPRICE_4("4万円", "40000"),
    LOANMONTHLYPRICE_5("5万円", "50000"),
    LOANMONTHLYPRICE_6("6万円", "60000"),
    LOANMONTHLYPRICE_7("7万円", "70000"),
    LOANMONTHLYPRICE_8("8万円", "80000"),
    LOANMONTHLYPRICE_9("9万円", "90000"),
    LOANMONTHLYPRICE_10("10万円", "100000"),
    LOANMONTHLYPRICE_11("11万円", "110000"),
    LOANMONTHLYPRICE_12("12万円", "120000"),
    LOANMONTHLYPRICE_13("13万円", "130000"),
    LOANMONTHLYPRICE_14("14万円", "140000"),
    LOANMONTHLYPRICE_15("15万円", "150000");

    private String mTitle;
    private String mValue;

    LoanMonthlyPriceFromToModel(String title, String value) {
        mTitle = title;
        mValue = value;
    }

    /**
     * APIへ渡すパラメータに対応するEnum取得
     *
     * @param loanMonthlyPrice APIへ渡すパラメータ
     *
     * @return 対応するEnum
     */
    public static LoanMonthlyPriceFromToModel getModel(String loanMonthlyPrice) {
        // Scans the entries in declaration order and returns the first whose value equals the
        // argument. For example, "50000" gives LOANMONTHLYPRICE_5. "55000" gives the none entry,
        // and so does null, because equals(null) is false.
        LoanMonthlyPriceFromToModel[] models = values();
        for (LoanMonthlyPriceFromToModel model : models) {
            if (model.getValue().equals(loanMonthlyPrice)) {
                return model;
            }
        }
        return LOANMONTHLYPRICE_NONE;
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
