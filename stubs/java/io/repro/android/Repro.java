// Stand-in for the Repro SDK (io.repro:repro-android-sdk), served only from its vendor's own repository.
package io.repro.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** Sends and records no sessions: keeps what it is told in these fields. */
public final class Repro {
    public static final List<Pair<String, Map<String, Object>>> tracked = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, String> userProfile = Collections.synchronizedMap(new HashMap<>());
    public static final Set<View> masked = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    public static final List<Bundle> receivedPushes = Collections.synchronizedList(new ArrayList<>());
    public static volatile String userId;
    public static volatile String pushRegistrationId;
    public static volatile boolean recording;
    public static volatile boolean pushEnabled;

    private Repro() {}

    public static void startRecording() {
        recording = true;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void setStringUserProfile(String key, String value) {
        userProfile.put(key, value);
    }

    public static void enablePushNotification() {
        pushEnabled = true;
    }

    public static void setPushRegistrationID(String id) {
        pushRegistrationId = id;
    }

    public static void mask(View view) {
        masked.add(view);
    }

    public static void unmask(View view) {
        masked.remove(view);
    }

    public static void track(String name) {
        tracked.add(new Pair<>(name, null));
    }

    public static void track(String name, Map<String, Object> properties) {
        tracked.add(new Pair<>(name, properties));
    }

    /** True when the push is not Repro's (it has neither the "repro" key nor an "rpr_" key). */
    public static boolean applicationShouldHandlePushNotification(Context context, Bundle extras) {
        for (String key : extras.keySet()) {
            if (key.equals("repro") || key.startsWith("rpr_")) {
                return false;
            }
        }
        return true;
    }

    public static void markPushNotificationReceived(Context context, Bundle extras) {
        receivedPushes.add(extras);
    }
}
