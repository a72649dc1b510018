/*
 * Measures elapsed wall-clock time between a start and a matching stop, keyed by a tag, on one
 * lazily created shared instance. start records the current time and tag. stop works only when its
 * tag equals the started one and a start is pending; it logs the difference, appends it to a
 * history and logs the running average except when the history list is first created. Only one
 * measurement can be open at a time, as a second start replaces the first, and clear empties the
 * history and forgets the tag.
 */
package jp.co.calvadex.GooUCSearch.util;

import com.teldarel.framework.utilitys.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Stopwatch クラス（秒表）っぽい挙動ができるようにした<br>
 */
public class TimeMeasurementUtil {

    private static final String TAG_LOG = "TimeMeasurementUtil";
    // instance for singleton class
    private static TimeMeasurementUtil instance;

    private long  startTime;
    /**
     * Renders millisecond durations for the log lines as minutes, seconds and fraction.
     */
    private SimpleDateFormat dataFormat = new SimpleDateFormat("mm:ss.SSSS");
    private ArrayList<Long> history;
    private String tag;

    /**
     * 時間測定の開始をします
     */
    public static void start() {
        start("no tag");
    }

    /**
     * 時間測定の開始をします
     * @param tag 測定に名前をつけます
     */
    public static void start(String tag) {
        if (instance == null) {
            instance = new TimeMeasurementUtil();
        }
        instance.startTime = System.currentTimeMillis();
        instance.tag = tag;
    }

    /**
     * 時間測定を停止します
     * @return 経過ミリ秒を返します
     */
    public static long stop() {
        return stop("no tag");
    }

    /**
     * 時間測定を停止します
     * @param tag 測定に名前をつけます
     * @return 経過ミリ秒を返します
     */
    public static long stop(String tag) {
        // Returns 0 when nothing was started, the tag differs or the measurement was already
        // stopped; a startTime of 0 means no pending start.
        if ((instance != null && instance.tag != null) &&
                (instance.tag.equals(tag) && instance.startTime != 0)) {

            long end = System.currentTimeMillis();
            long diff  = end - instance.startTime;
            LogUtil.d(TAG_LOG, "diff: " + instance.dataFormat.format(diff));

            // 測定したら履歴に詰める
            if (instance.history == null) {
                instance.history = new ArrayList<>();
                instance.history.add(diff);
            } else {
                // 平均値出す
                instance.history.add(diff);
                long total = 0;
                for(Long n : instance.history) {
                    total += n;
                }
                int count = instance.history.size();
                // Integer division: a history of 100 and 250 gives total 350, count 2, average
                // 175.
                long avg = (total/count);
                LogUtil.d(TAG_LOG, "試行回数: " + count + ", average: " + instance.dataFormat.format(avg));
            }

            // Resetting here makes a second stop without a new start return 0.
            instance.startTime = 0;
            return diff;
        }
        return 0;
    }

    public static void clear() {
        if (instance != null) {
            // With the tag null, every stop returns 0 until start is called again.
            instance.history = new ArrayList<>();
            instance.tag = null;
        }
    }
}
