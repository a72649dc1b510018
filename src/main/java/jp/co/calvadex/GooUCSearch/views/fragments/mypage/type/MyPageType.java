/*
 * Three My Page tabs; each ordinal is its tab index and pager position.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.mypage.type;

public enum MyPageType {
    FAVORITE,
    HISTORY,
    NEW_CAR,;
}
