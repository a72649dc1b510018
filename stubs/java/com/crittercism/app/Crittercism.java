// Stand-in for the Crittercism crash-reporting agent (com.crittercism:crittercism-android-agent): its service can't be
// reached from here, and the served agent refuses the app id the code gives.
package com.crittercism.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reports nothing: keeps the app id, the user name and the handled exceptions it is told of. */
public class Crittercism {

    public static final List<Throwable> loggedExceptions = Collections.synchronizedList(new ArrayList<>());
    public static volatile String appId;
    public static volatile String username;

    public static void initialize(Context context, String appId) {
        Crittercism.appId = appId;
    }

    public static void setUsername(String username) {
        Crittercism.username = username;
    }

    public static void logHandledException(Throwable throwable) {
        loggedExceptions.add(throwable);
    }
}
