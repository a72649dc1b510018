/*
 * Four kinds of estimate request with ids 1–4. It has no labels and no zero placeholder, and does
 * not implement BaseEnum.
 */
package jp.co.calvadex.GooUCSearch.enums;

public enum EstimateType {

    Estimate(1),
    Loan(2),
    IDCar(3),
    GooLoan(4);

    private final int id;

    EstimateType(int id) {
        this.id = id;
    }

    /**
     * No constant has id 0, so valueOf(0) throws IllegalArgumentException, unlike the form choice
     * enums.
     */
    public static EstimateType valueOf(int pageType) {
        for (EstimateType value : EstimateType.values()) {
            if (value.getID() == pageType) {
                return value;
            }
        }
        throw new IllegalArgumentException("unknown id : " + pageType);
    }

    public int getID() {
        return this.id;
    }

    public boolean isEstimate() {
        return Estimate.id == id;
    }

    public boolean isLoan() {
        return Loan.id == id;
    }

    public boolean isIDCar() {
        return IDCar.id == id;
    }

    public boolean isGooLoan() {
        return GooLoan.id == id;
    }

}
