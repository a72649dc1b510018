/*
 * Preferred time-slot choice for the estimate form. The slots are the morning, 12–15, 15–18 and
 * 18–20, and the None label is the field's prompt text, "preferred time slot".
 */
package jp.co.calvadex.GooUCSearch.enums;

public enum EstimateSuggestedTime implements BaseEnum {

    None(0, "希望時間帯"),
    InTheMorning(1, "午前中"),
    Between12And15(2, "12時〜15時まで"),
    Between15And18(3, "15時〜18時まで"),
    Between18And20(4, "18時〜20時まで");

    private final int id;
    private final String value;

    EstimateSuggestedTime(int id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Searches by id. For example, 4 returns Between18And20, while 5 throws
     * IllegalArgumentException.
     */
    public static EstimateSuggestedTime valueOf(int pageType) {
        for (EstimateSuggestedTime value : EstimateSuggestedTime.values()) {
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
     * The ids are unique, so exactly one of the five is-methods returns true for any constant.
     */
    public boolean isNone() {
        return None.id == id;
    }

    public boolean isInTheMorning() {
        return InTheMorning.id == id;
    }

    public boolean isBetween12And15() {
        return Between12And15.id == id;
    }

    public boolean isBetween15And18() {
        return Between15And18.id == id;
    }

    public boolean isBetween18And20() {
        return Between18And20.id == id;
    }
}
