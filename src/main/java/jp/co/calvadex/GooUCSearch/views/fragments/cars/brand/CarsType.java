package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

/**
 * 車ブランドタイプ
 *
 */
public enum CarsType {

    /** ブランド一覧 */
    BRAND,

    /** ブランド選択時 */
    DIRECT_BRAND,

    /** 車体一覧選択時 */
    DIRECT_BODY,

    /** ブランド車種が選択されているとき */
    NARROW,

    /** ブランド車種が選択されているとき（在庫数) */
    NARROW_STOCK;
}
