/*
 * Sex choice for the estimate form: 0 means none selected, 1 male and 2 female, each with a
 * Japanese label.
 */
package jp.co.calvadex.GooUCSearch.enums;

public enum EstimateSex implements BaseEnum {

    None(0, "選択無し"),
    Man(1, "男性"),
    Woman(2, "女性");

    private final int id;
    private final String value;

    EstimateSex(int id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Searches by id. Any id other than 0, 1 or 2 throws IllegalArgumentException.
     */
    public static EstimateSex valueOf(int pageType) {
        for (EstimateSex value : EstimateSex.values()) {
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

}
