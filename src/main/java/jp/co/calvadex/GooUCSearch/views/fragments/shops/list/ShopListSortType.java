/*
 * Lists the shop sort options, each carrying a sort key, an order value and a menu title; the menu
 * shows every constant in declaration order and maps a tapped row back by ordinal.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list;

import java.util.EnumSet;

public enum ShopListSortType {
    NONE("", "", "標準"),
    TOTAL_ASC("average", "desc", "レビュー評価（総合）：高い順"),
    TOTAL_DESC("average", "asc", "レビュー評価（総合）：低い順"),
    REVIEW_ASC("review", "desc", "レビュー件数：多い順"),
    REVIEW_DESC("review", "asc", "レビュー件数：少ない順"),
    UNITS_ASC("zaiko", "desc", "掲載台数：多い順"),
    UNITS_DESC("zaiko", "asc", "掲載台数：少ない順");

    private String mSortKey;
    private String mSortValue;
    private String mTitle;

    ShopListSortType(String key, String sortValue, String title) {
        mSortKey = key;
        mTitle = title;
        mSortValue = sortValue;
    }

    /**
     * Linear search by ordinal; for any position outside 0 to 6 it returns null instead of
     * throwing as indexing the values array would.
     */
    public static ShopListSortType valueOf(int position) {
        for (ShopListSortType item : EnumSet.allOf(ShopListSortType.class)) {
            if (item.ordinal() == position) {
                return item;
            }
        }
        return null;
    }

    public String getSortKey() {
        return mSortKey;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSortValue() {
        return mSortValue;
    }

    /**
     * Equals the number of constants, seven, so the menu includes NONE.
     */
    public static int displayCount() {
        return values().length;
    }
}
