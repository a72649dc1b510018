/*
 * Tab switch and badge update event; the count and badge flag are set by chaining before send and
 * stay on the constant afterwards.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * タブ表示を切り替えるイベント
 */
public enum TabEvent implements Event {

    TOP, SEARCH, MYPAGE, MESSAGE, NOTICE, NOTICE_BADGE, MESSAGE_BADGE, MYPAGE_BADGE;

    private boolean isBadge;
    /**
     * Starts at 0 and keeps the last value set, e.g. MESSAGE_BADGE.count(3) leaves 3 for the next
     * send.
     */
    private int mCount = 0;

    @Override
    public void send() {
        EventBus.getDefault().post(this);
    }

    public TabEvent count(int count) {
        mCount = count;
        return this;
    }

    public TabEvent badgeNotice(boolean enable) {
        isBadge = enable;
        return this;
    }

    public boolean isBadge() {
        return isBadge;
    }

    public int getCount() {
        return mCount;
    }
}
