/*
 * Age brackets for the estimate form. Each constant pairs a numeric id with a Japanese label, and
 * id 0 is the "select age" placeholder.
 */
package jp.co.calvadex.GooUCSearch.enums;

public enum EstimateAge implements BaseEnum {

    None(0, "年齢選択"),
    Age10(1, "10代"),
    Age20(2, "20代"),
    Age30(3, "30代"),
    Age40(4, "40代"),
    Age50(5, "50代"),
    Age60(6, "60代"),
    Age70(7, "70代以上");

    private final int id;
    private final String value;

    EstimateAge(int id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Searches every constant for a matching id. Any id outside 0–7 throws
     * IllegalArgumentException instead of returning null. Because its parameter is an int, this
     * overloads the built-in valueOf(String).
     */
    public static EstimateAge valueOf(int pageType) {
        for (EstimateAge value : EstimateAge.values()) {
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
