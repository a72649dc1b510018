/*
 * Purchase-timing choices for the estimate form, with ids 0–3 in declaration order. Month1 means
 * within one month. Month3 means one to three months, not exactly three. Month3More means after
 * three months.
 */
package jp.co.calvadex.GooUCSearch.enums;

public enum EstimatePurchase implements BaseEnum {

    None(0, "選択無し"),
    Month1(1, "１ヶ月以内"),
    Month3(2, "１〜３ヶ月以内"),
    Month3More(3, "３ヶ月以降");

    private final int id;
    private final String value;

    EstimatePurchase(int id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Searches by id. For example, 1 returns Month1 and 3 returns Month3More, while 4 throws
     * IllegalArgumentException.
     */
    public static EstimatePurchase valueOf(int pageType) {
        for (EstimatePurchase value : EstimatePurchase.values()) {
            if (value.getID() == pageType) {
                return value;
            }
        }
        throw new IllegalArgumentException("unknown id : " + pageType);
    }

    @Override
    public int getID() {
        return this.id;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    /**
     * Each is-method compares this value's id with one constant's id, and the ids are unique.
     */
    public boolean isNone() {
        return None.id == id;
    }

    public boolean isMonth1() {
        return Month1.id == id;
    }

    public boolean isMonth3() {
        return Month3.id == id;
    }

    public boolean isMonth3More() {
        return Month3More.id == id;
    }
}
