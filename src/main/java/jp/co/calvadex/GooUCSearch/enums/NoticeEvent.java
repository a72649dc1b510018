/*
 * BaseEvent that names a notice target: the browser or Facebook, Twitter or LINE. With the
 * one-argument constructor, the text and callback URL stay null; the three-argument form sets
 * both.
 */
package jp.co.calvadex.GooUCSearch.enums;

import jp.co.calvadex.GooUCSearch.eventbus.BaseEvent;

public class NoticeEvent extends BaseEvent {

    public enum NoticeEventType {
        BROWSER,
        FACEBOOK,
        TWITTER,
        LINE,
    }

    private NoticeEventType mNoticeEventType;
    private String mText;
    private String mCallBackURL;

    public NoticeEvent(NoticeEventType type) {
        mNoticeEventType = type;
    }

    /**
     * The libUrl argument is stored as the text and is what getText returns.
     */
    public NoticeEvent(NoticeEventType type, String libUrl, String callBackUrl){
        mNoticeEventType = type;
        mText = libUrl;
        mCallBackURL = callBackUrl;
    }

    public NoticeEventType getNoticeEventType() {
        return mNoticeEventType;
    }

    public String getText() {
        return mText;
    }

    public String getCallBackURL() {
        return mCallBackURL;
    }
}
