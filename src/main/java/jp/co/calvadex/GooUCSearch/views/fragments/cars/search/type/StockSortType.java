/*
 * Sort options for the stock list. getOrder returns a sort-key name such as price_sort, getTitle
 * returns the label text, and getTypeValue returns asc, desc or an empty string. A flag marks
 * whether the option is shown, and displayCount counts the shown ones.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type;

import java.util.EnumSet;

public enum StockSortType {

    /**
     * Carries empty key and order strings and uses the two-string constructor form, so it counts
     * as displayed.
     */
    NORMAL("", "並び替え：標準", ""),
    TOTAL_ASC("total_price_sort", "総額表示：高い順", "desc"),
    TOTAL_DESC("total_price_sort", "総額表示：安い順", "asc"),
    PRICE_ASC("price_sort", "価格：高い順", "desc"),
    PRICE_DESC("price_sort", "価格：安い順", "asc"),
    MODEL_YEAR_ASC("model_year_sort", "年式：新しい順", "desc"),
    MODEL_YEAR_DESC("model_year_sort", "年式：古い順", "asc"),
    MILEAGE_ASC("mileage_sort", "走行距離：少ない順", "asc"),
    MILEAGE_DESC("mileage_sort", "走行距離：多い順", "desc"),
    /**
     * Reuses NORMAL's title but passes false, which makes it the only constant excluded from
     * displayCount.
     */
    SYNC_SORT("sync_sort", "並び替え：標準", "", false);

    public static final String ASC = "asc";
    public static final String DESC = "desc";

    private String mOrder;
    private String mTitle;
    private String mTypeValue;
    private boolean mIsDisplay;

    StockSortType(String order, String title, String typeValue) {
        mOrder = order;
        mTitle = title;
        mTypeValue = typeValue;
        mIsDisplay = true;
    }

    StockSortType(String order, String title, String typeValue, boolean display) {
        mOrder = order;
        mTitle = title;
        mTypeValue = typeValue;
        mIsDisplay = display;
    }

    /**
     * Linear scan by ordinal: 0 gives NORMAL and 9 gives SYNC_SORT. Any other value outside 0 to 9
     * returns null.
     */
    public static StockSortType valueOf(int ordinal) {
        for (StockSortType type : EnumSet.allOf(StockSortType.class)) {
            if (ordinal == type.ordinal()) {
                return type;
            }
        }
        return null;
    }

    public String getOrder() {
        return mOrder;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTypeValue() {
        return mTypeValue;
    }

    public boolean getIsDisplay() {
        return mIsDisplay;
    }

    /**
     * Comparing ordinals gives the same result as comparing identity for enum constants.
     */
    public boolean isNormal() {
        return this.ordinal() == NORMAL.ordinal();
    }

    public boolean isSyncSort() {
        return this.ordinal() == SYNC_SORT.ordinal();
    }

    /**
     * Counts the constants whose display flag is true. With the ten constants defined here this
     * returns 9, because only SYNC_SORT is false.
     */
    public static int displayCount() {
        int count = 0;
        StockSortType[] list = StockSortType.values();
        for (StockSortType type : list) {
            if (type.mIsDisplay == true) {
                count++;
            }
        }
        return count;
    }

}
