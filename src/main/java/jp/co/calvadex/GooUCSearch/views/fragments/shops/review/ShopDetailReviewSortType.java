/*
 * Lists the review sort orders. Each has the sort key and direction sent to the API as the order
 * and sort_value parameters, plus the title shown in the sort popup. The ordinal order is also the
 * row order in that popup.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.review;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * 店舗詳細(クチコミ)の並び替えタイプ
 */

public enum ShopDetailReviewSortType {
    //全てのタイプ:キー名、並び替えの種類、表示タイトル
    TOTAL_ASC("average_point_sort", "desc", "総合評価：高い順"),
    TOTAL_DESC("average_point_sort", "asc", "総合評価：低い順"),
    DATE_ASC("review_date_sort", "desc", "レビュー日：新しい順"),
    DATE_DESC("review_date_sort", "asc", "レビュー日：古い順");

    private String mSortKey;//キー名
    private String mTitle;//表示タイトル
    private String mSortValue;//並び替えの種類

    // コンストラクタ
    ShopDetailReviewSortType(String sortKey, String sortValue, String title) {
        mSortKey = sortKey;
        mTitle = title;
        mSortValue = sortValue;
    }

    /**
     * @param index タイプの種類
     * @return 並び替えのタイプ
     */
    public static ShopDetailReviewSortType valueOf(int index) {
        // Finds the constant whose ordinal equals index; for example, 2 gives DATE_ASC. An index
        // with no constant, such as 4 or -1, gives null instead of throwing.
        EnumSet<ShopDetailReviewSortType> allOf = EnumSet.allOf(ShopDetailReviewSortType.class);
        Iterator<ShopDetailReviewSortType> iterator = allOf.iterator();
        while (iterator.hasNext()) {
            ShopDetailReviewSortType next = iterator.next();
            if (next.ordinal() == index) {
                return next;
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
     * @return 並び替えの種類数
     */
    public static int displayCount() {
        return values().length;
    }
}
