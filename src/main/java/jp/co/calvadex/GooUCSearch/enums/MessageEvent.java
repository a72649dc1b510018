/*
 * Event object carrying a single MessageEventType. The type is fixed at construction, and the
 * constructor does not check it.
 */
package jp.co.calvadex.GooUCSearch.enums;

public class MessageEvent {

    public enum MessageEventType {
        CALL,
        ESTIMATE,
        BLOCK,
        PUSH_NOTIFICATION,
        FETCH_FIREBASE_CONFIG,
        NONE,
    }

    private MessageEventType mType;

    public MessageEvent(MessageEventType type) {
        this.mType = type;
    }

    public MessageEventType getType() {
        return mType;
    }
}
