// Stand-in for Google Analytics of Google Play services (com.google.android.gms:play-services-analytics), not served to this build.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps its fields and, in {@link #sent}, every hit given to send (tracker fields merged in). */
public class Tracker {
    public final List<Map<String, String>> sent = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> mFields = new HashMap<>();
    private final int mConfigResId;
    private boolean mAdvertisingIdCollection;

    Tracker(int configResId) {
        mConfigResId = configResId;
    }

    public synchronized void set(String key, String value) {
        mFields.put(key, value);
    }

    public synchronized String get(String key) {
        return mFields.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mAdvertisingIdCollection = enabled;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit;
        synchronized (this) {
            hit = new HashMap<>(mFields);
        }
        hit.putAll(params);
        sent.add(hit);
    }
}
