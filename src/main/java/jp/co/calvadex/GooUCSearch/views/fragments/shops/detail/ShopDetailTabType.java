/*
 * Lists the detail tabs with their display titles. send posts the type on EventBus, where
 * ShopDetailTabFragment.changeTab receives it. getType and valueOf look up a type by title or by
 * ordinal and return null when nothing matches.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.detail;

import java.util.EnumSet;

import jp.co.calvadex.GooUCSearch.eventbus.Event;

import org.greenrobot.eventbus.EventBus;

public enum ShopDetailTabType implements Event {
    INFO("詳細"),
    MAP("地図"),
    STOCK("在庫"),
    REVIEW("レビュー"),
    SHOP_GROUP("グループ店\n一覧")
    ;

    private String mTitle;

    ShopDetailTabType(String title) {
        mTitle = title;
    }

    public static ShopDetailTabType valueOf(int ordinal) {
        for ( ShopDetailTabType b : EnumSet.allOf(ShopDetailTabType.class) ) {
            if (b.ordinal() == ordinal) {
                return b;
            }
        }
        return null;
    }

    /**
     * Titles must match exactly, including the line break in the group tab's title; a null title
     * matches nothing.
     */
    public static ShopDetailTabType getType(String title) {
        for ( ShopDetailTabType b : EnumSet.allOf(ShopDetailTabType.class) ) {
            if (b.getTitle().equals(title)) {
                return b;
            }
        }
        return null;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public void send() {
        EventBus.getDefault().post(this);
    }
}
