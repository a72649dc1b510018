/*
 * Debounces taps across the whole process: a click is accepted only when at least one second has
 * passed since the last accepted click, measured with the boot-relative clock.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.os.SystemClock;

public class OneClickUtil {
    private static final long CLICK_DELAY =1000;
    /** 最終イベント発動時の時間 */
    private static long mOldClickTime = 0;

    /**
     * クリックイベント
     * 連続クリックの場合はfalseを返す
     *
     * @return clickEvent
     */
    public synchronized static boolean isClickEvent(){
        long nowClickTime = SystemClock.elapsedRealtime();
        // Refused clicks do not move mOldClickTime. If a click is accepted at 5000 ms, a tap at
        // 5600 is refused and one at 6000 passes, because 1000 is not below CLICK_DELAY.
        long nowClickDelay = nowClickTime - mOldClickTime;

        if(nowClickDelay < CLICK_DELAY){
            //クリックを無視するイベント
            return false;
        }
        //クリックを無視しないイベント
        mOldClickTime = nowClickTime;
        return true;
    }
}
