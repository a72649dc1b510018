// Stand-in for Google Analytics of Google Play services (com.google.android.gms:play-services-analytics), not served to this build.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Makes trackers. Hits are not sent anywhere: each tracker keeps what it is given (see
 * {@link Tracker#sent}). The client id is made once per install and kept, as the real library does.
 */
public final class GoogleAnalytics {
    private static GoogleAnalytics sInstance;
    private final Context mContext;

    private GoogleAnalytics(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics(context);
        }
        return sInstance;
    }

    /** The tracker's configuration resource is kept but not read. */
    public Tracker newTracker(int configResId) {
        SharedPreferences prefs = mContext.getSharedPreferences("gaClientId", Context.MODE_PRIVATE);
        String clientId = prefs.getString("cid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            prefs.edit().putString("cid", clientId).apply();
        }
        Tracker tracker = new Tracker(configResId);
        tracker.set("&cid", clientId);
        return tracker;
    }
}
