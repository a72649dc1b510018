/*
 * Analytics payloads travel over the default EventBus. A caller builds an object with a static
 * create method, fills it, and its send method posts the object itself. A subscriber then reads
 * the getters. The classes never call Firebase directly, so nothing is recorded unless a
 * subscriber for that exact class is registered when send runs.
 */
package jp.co.calvadex.GooUCSearch.firebase.analytics;

import android.support.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

/**
 * FirebaseAnalytics に送る内容。send() で EventBus に流し、GooFirebaseHandler が受けて送信する。
 */
public class GFA
{
    /**
     * ユーザーID
     */
    public static class UserID
    {
        private String mUserId;

        /**
         * The id is stored as given, null included.
         */
        public static UserID create(String userId) {
            UserID user = new UserID();
            user.mUserId = userId;
            return user;
        }

        public String getUserId() {
            return mUserId;
        }

        public void send() {
            EventBus.getDefault().post(this);
        }
    }

    /**
     * ユーザープロパティ。値は文字列で送られる(true -> "true")。
     */
    public static class UserProperty
    {
        private GFAUserPropertyKey mKey;
        private String mValue;

        public static UserProperty create(@NonNull GFAUserPropertyKey key) {
            UserProperty property = new UserProperty();
            property.mKey = key;
            return property;
        }

        public GFAUserPropertyKey getKey() {
            return mKey;
        }

        public String getValue() {
            return mValue;
        }

        /**
         * The value is set only here, so getValue returns null before the first send. Calling send
         * again on the same instance overwrites the value that an earlier, not yet handled post
         * will be read with.
         */
        public void send(boolean value) {
            mValue = String.valueOf(value);
            EventBus.getDefault().post(this);
        }
    }

    /**
     * 画面名
     */
    public static class Screen
    {
        private GFAScreenName mScreen;

        private Screen(GFAScreenName screen) {
            mScreen = screen;
        }

        public GFAScreenName getScreen() {
            return mScreen;
        }
    }

    /**
     * イベント。パラメータは getValues() に詰める。
     */
    public static class Event
    {
        private GFAEventKey mKey;
        /**
         * Created with each Event, so getValues never returns null and callers can add parameters
         * to it before send.
         */
        private GFAParamMap mValues = new GFAParamMap();

        public static Event create(@NonNull GFAEventKey key) {
            Event event = new Event();
            event.mKey = key;
            return event;
        }

        public GFAEventKey getKey() {
            return mKey;
        }

        public GFAParamMap getValues() {
            return mValues;
        }

        public void send() {
            EventBus.getDefault().post(this);
        }
    }
}
