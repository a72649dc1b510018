/*
 * Wraps the default EventBus so that register and unregister ignore null and check isRegistered
 * first, which makes repeated calls harmless.
 */
package jp.co.calvadex.GooUCSearch.util;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus共有処理
 */
public class EventBusUtil {
    private EventBusUtil() {
    }

    /**
     * EventBusへ登録
     *
     * @param subscribeObj 登録を行う機能
     */
    public static void registerEventBus(Object subscribeObj) {
        if (subscribeObj == null) {
            return;
        }
        // EventBus throws when an object is registered twice, so this check turns a repeat call
        // into a no-op.
        if (!EventBus.getDefault().isRegistered(subscribeObj)) {
            EventBus.getDefault().register(subscribeObj);
        }
    }

    /**
     * EventBusへ登録解除
     *
     * @param subscribeObj 登録を行う機能
     */
    public static void unRegisterEventBus(Object subscribeObj) {
        if (subscribeObj == null) {
            return;
        }
        if (EventBus.getDefault().isRegistered(subscribeObj)) {
            EventBus.getDefault().unregister(subscribeObj);
        }
    }
}
