/*
 * Defines the search entries of the navigation menu as enum constants. Each constant pairs a
 * Japanese title with a drawable resource ID from the generated R class, exposed through
 * NavigationEventModel.
 */
package jp.co.calvadex.GooUCSearch.models;

import android.support.annotation.DrawableRes;

import jp.co.calvadex.GooUCSearch.R;

public enum NavigationEventSearchModel implements NavigationEventModel {
    CAR_SEARCH("中古車検索", R.drawable.side_menu_icon_search_car),
    SHOP_SEARCH("販売店検索", R.drawable.side_menu_icon_shop),
    KEYWORD_SEARCH("キーワード検索", R.drawable.side_menu_icon_keywordsearch),
    PRICE_SEARCH("価格から検索", R.drawable.side_menu_icon_pricerangesearch),
    ;

    private String mTitle;
    private int mImageResource;

    /**
     * Both arguments are kept as given; values() returns the entries in declaration order.
     */
    NavigationEventSearchModel(String title, int imageResource) {
        mTitle = title;
        mImageResource = imageResource;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }


    @Override
    @DrawableRes
    public int getImageResource() {
        return mImageResource;
    }
}
