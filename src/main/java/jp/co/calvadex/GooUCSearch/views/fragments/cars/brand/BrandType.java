package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

/**
 * Decides whether counts show, which CarsType follows and whether maker taps are tracked.
 */
public enum BrandType {
    JAPAN, // メーカー選択画面Top日本車
    WORLD, // メーカー選択画面Topその他
    NARROW, // メーカー選択画面
    NARROW_STOCK, // 在庫検索条件画面からのメーカー選択画面
}
