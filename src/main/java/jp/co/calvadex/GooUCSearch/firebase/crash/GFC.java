/*
 * Crashlytics payloads that are handed to a subscriber through EventBus. Only User posts itself
 * with send. LogException and the empty DebugCrash have no send method, so posting them is up to
 * whoever creates them.
 */
package jp.co.calvadex.GooUCSearch.firebase.crash;

import org.greenrobot.eventbus.EventBus;

/**
 * Crashlytics に送る内容。send() で EventBus に流し、GooFirebaseHandler が受けて送信する。
 */
public class GFC
{
    /**
     * クラッシュレポートに付けるユーザーID
     */
    public static class User
    {
        private String mUserId;

        public static User create(String userId) {
            User user = new User();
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
     * 記録する例外
     */
    public static class LogException
    {
        private Throwable mException;

        /**
         * The throwable is kept as given, and null is not rejected.
         */
        public static LogException create(Throwable e) {
            LogException logException = new LogException();
            logException.mException = e;
            return logException;
        }

        public Throwable getException() {
            return mException;
        }
    }

    /**
     * 強制クラッシュ(デバッグ用)
     */
    public static class DebugCrash
    {
    }
}
