/*
 * Preferred-day choice for the estimate form. The labels are weekdays, weekends and holidays, or
 * anytime, and the None label doubles as the field's prompt text, "preferred day".
 */
package jp.co.calvadex.GooUCSearch.enums;

public enum EstimateSuggestedDay implements BaseEnum {

    None(0, "希望曜日"),
    WorkDay(1, "平日"),
    Holiday(2, "土日祝日"),
    Anytime(3, "いつでも");

    private final int id;
    private final String value;

    EstimateSuggestedDay(int id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Searches by id. Ids 0–3 map in declaration order, and anything else throws
     * IllegalArgumentException.
     */
    public static EstimateSuggestedDay valueOf(int pageType) {
        for (EstimateSuggestedDay value : EstimateSuggestedDay.values()) {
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
     * The ids are unique, so exactly one of the four is-methods returns true for any constant.
     */
    public boolean isNone() {
        return None.id == id;
    }

    public boolean isWorkDay() {
        return WorkDay.id == id;
    }

    public boolean isHoliday() {
        return Holiday.id == id;
    }

    public boolean isAnytime() {
        return Anytime.id == id;
    }
}
