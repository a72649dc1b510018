/*
 * Tracks foreground state with a process-wide counter that onActivityStarted raises and
 * onActivityStopped lowers; the other callbacks are empty.
 */
package jp.co.calvadex.GooUCSearch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities, so isForeground tells whether one of them is on screen.
 * GoonetApplication registers it.
 */
public class ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * The counter is static so isForeground needs no instance; e.g. A starts (1), B starts (2), A
     * stops (1), so the app is still in the foreground.
     */
    private static int sStartedCount;

    public static boolean isForeground() {
        return sStartedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sStartedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count stays balanced only if each stop follows a start of the same activity.
        sStartedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
