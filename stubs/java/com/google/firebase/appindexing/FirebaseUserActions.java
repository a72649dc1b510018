// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing), not served to this build and needing Google Play services.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the actions it is told of in {@link #started} and {@link #ended}; logging them needs
 * Google Play services, which this device lacks, so each task fails.
 */
public final class FirebaseUserActions {
    private static final FirebaseUserActions sInstance = new FirebaseUserActions();

    public final List<Action> started = Collections.synchronizedList(new ArrayList<>());
    public final List<Action> ended = Collections.synchronizedList(new ArrayList<>());

    private FirebaseUserActions() {}

    public static synchronized FirebaseUserActions getInstance() {
        return sInstance;
    }

    public Task<Void> start(Action action) {
        started.add(action);
        return Tasks.forException(new IllegalStateException("Google Play services is not available"));
    }

    public Task<Void> end(Action action) {
        ended.add(action);
        return Tasks.forException(new IllegalStateException("Google Play services is not available"));
    }
}
