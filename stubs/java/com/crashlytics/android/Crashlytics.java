// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), whose repository is no longer served.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reports nothing: keeps the user id and the logged exceptions. */
public class Crashlytics {
    private static final Crashlytics sInstance = new Crashlytics();

    public static final List<Throwable> loggedExceptions = Collections.synchronizedList(new ArrayList<>());
    public static volatile String userIdentifier;

    public static Crashlytics getInstance() {
        return sInstance;
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void logException(Throwable throwable) {
        loggedExceptions.add(throwable);
    }

    /** Crashes the calling thread on purpose, as the real kit's test crash does. */
    public void crash() {
        throw new RuntimeException("This is a crash");
    }
}
