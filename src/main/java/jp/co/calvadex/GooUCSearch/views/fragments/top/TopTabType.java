/*
 * Defines the three top tabs, each with a display title; a tab can post itself as an EventBus
 * event.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.top;

import java.util.EnumSet;

import jp.co.calvadex.GooUCSearch.eventbus.Event;

import org.greenrobot.eventbus.EventBus;

public enum  TopTabType implements Event {
    BRAND(
            "ブランド"
    ), BODY(
            "ボディタイプ"
    ), SEARCH_HISTORY(
            "検索履歴"
    );

    private String mTitle;

    TopTabType(String title) {
        mTitle = title;
    }

    /**
     * Linear search by ordinal: 1 returns BODY, and any number outside 0–2 returns null.
     */
    public static TopTabType valueOf(int type) {
        for (TopTabType searchType : EnumSet.allOf(TopTabType.class)) {
            if (searchType.ordinal() == type) {
                return searchType;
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
