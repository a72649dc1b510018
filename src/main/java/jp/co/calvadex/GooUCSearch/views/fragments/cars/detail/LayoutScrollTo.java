/*
 * Two scroll targets with ids 1 and 2. isTop and isLoanInfo compare ids, so each check is true
 * only for its own constant.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

public enum LayoutScrollTo {
    Top(1),
    LoanInfo(2)
    ;
    private final int id;
    private LayoutScrollTo(int id) {
        this.id = id;
    }
    public boolean isTop() {return Top.id == this.id;}
    public boolean isLoanInfo() {return LoanInfo.id == this.id;}
}
