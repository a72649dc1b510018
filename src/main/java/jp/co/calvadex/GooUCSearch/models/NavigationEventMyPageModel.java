/*
 * Defines the my-page entries of the navigation menu as enum constants. Each constant pairs a
 * Japanese title with a drawable resource ID from the generated R class and is read through
 * NavigationEventModel.
 */
package jp.co.calvadex.GooUCSearch.models;

import android.support.annotation.DrawableRes;

import jp.co.calvadex.GooUCSearch.R;

public enum NavigationEventMyPageModel implements NavigationEventModel {
    MESSAGE("メッセージ", R.drawable.side_menu_icon_message),
    FAVORITE("お気に入り", R.drawable.side_menu_icon_favorite),
    WATCH_HISTORY("閲覧履歴", R.drawable.side_menu_icon_history),
    NEW_CAR("新着物件", R.drawable.side_menu_icon_new),
    ESTIMATE("問い合わせ済のクルマ", R.drawable.side_menu_icon_contact_fin),
    ;

    private String mTitle;
    private int mImageResource;

    NavigationEventMyPageModel(String title, int imageResource) {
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
