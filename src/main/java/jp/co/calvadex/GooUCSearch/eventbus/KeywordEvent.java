/*
 * Immutable carrier of a keyword search request that posts itself as a new object on the default
 * EventBus, unlike the enum events that reuse one instance.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * キーワード検索に変更するイベント
 *
 */
public class KeywordEvent implements Event {

    /**
     * These empty defaults are always replaced by the constructor, which stores whatever it is
     * given, null included.
     */
    private String mSearchBy = "";
    private String mText = "";
    private boolean isFromTop;

    public KeywordEvent(String searchBy, String text, boolean isFromTop) {
        this.mSearchBy = searchBy;
        this.mText = text;
        this.isFromTop = isFromTop;
    }

    public String getSearchBy() {
        return mSearchBy;
    }

    public String getText() {
        return mText;
    }

    public boolean isFromTop() {
        return isFromTop;
    }

    @Override
    public void send() {
        EventBus.getDefault().post(this);
    }
}
