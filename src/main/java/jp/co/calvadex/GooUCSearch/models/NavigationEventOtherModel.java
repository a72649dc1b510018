/*
 * Defines the miscellaneous entries of the navigation menu, such as notices, QR code, reviews,
 * feedback and settings. Each enum constant pairs a Japanese title with a drawable resource ID
 * from the generated R class.
 */
package jp.co.calvadex.GooUCSearch.models;

import android.support.annotation.DrawableRes;

import jp.co.calvadex.GooUCSearch.R;

public enum NavigationEventOtherModel implements NavigationEventModel {
    NOTICE("お知らせ", R.drawable.icon_fnavi_info_off),
    QR("QRコード", R.drawable.side_menu_icon_qr),
    SHOP_REVIEW("販売店レビューを書く", R.drawable.side_menu_icon_review),
    APP_REVIEW("応援レビューを書く", R.drawable.side_menu_icon_assessment),
    APP_FEEDBACK("意見・不具合を報告する", R.drawable.opinions_and_trouble),
    SETTING("設定", R.drawable.side_menu_icon_setting),
    ;

    private String mTitle;
    private int mImageResource;

    /**
     * values() returns these entries in declaration order, from NOTICE to SETTING; each ID is
     * stored unchanged.
     */
    NavigationEventOtherModel(String title, int imageResource) {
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
