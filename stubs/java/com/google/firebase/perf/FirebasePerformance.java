// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served to this build.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Uploads nothing: every trace made is kept in {@link #traces}. */
public final class FirebasePerformance {
    private static final FirebasePerformance sInstance = new FirebasePerformance();

    public final List<Trace> traces = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean mCollectionEnabled = true;

    private FirebasePerformance() {}

    public static FirebasePerformance getInstance() {
        return sInstance;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
    }

    public boolean isPerformanceCollectionEnabled() {
        return mCollectionEnabled;
    }

    public Trace newTrace(String name) {
        Trace trace = new Trace(name);
        traces.add(trace);
        return trace;
    }
}
