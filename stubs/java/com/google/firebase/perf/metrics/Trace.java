// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served to this build.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Keeps its start and stop times, metrics and attributes. */
public class Trace {
    private final String mName;
    private final Map<String, Long> mMetrics = new HashMap<>();
    private final Map<String, String> mAttributes = new HashMap<>();
    private long mStartTime = -1;
    private long mStopTime = -1;

    public Trace(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Each call restarts the clock; Firebase Performance ignores a second start.
     */
    public void start() {
        mStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Stops even a trace never started; the library ignores that stop.
     */
    public void stop() {
        mStopTime = SystemClock.elapsedRealtime();
    }

    public boolean isStopped() {
        return mStopTime >= 0;
    }

    public void incrementMetric(String metricName, long incrementBy) {
        Long value = mMetrics.get(metricName);
        mMetrics.put(metricName, (value == null ? 0 : value) + incrementBy);
    }

    public long getLongMetric(String metricName) {
        Long value = mMetrics.get(metricName);
        return value == null ? 0 : value;
    }

    public void putAttribute(String attribute, String value) {
        mAttributes.put(attribute, value);
    }

    public void removeAttribute(String attribute) {
        mAttributes.remove(attribute);
    }

    public Map<String, String> getAttributes() {
        return new HashMap<>(mAttributes);
    }
}
