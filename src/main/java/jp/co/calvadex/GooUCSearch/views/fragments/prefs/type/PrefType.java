/*
 * Plain set of six prefecture-list kinds with no behaviour of its own.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs.type;

/**
 * 都道府県タイプ
 */
public enum PrefType {
    AREA,
    BRAND,
    BODY,
    /** くるま情報用都道府県 */
    NARROW,
    /** お店を探す用都道府県 */
    SHOP,
    PRICE;
}
