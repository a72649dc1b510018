// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), not served to this build.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    /** Time of the last successful fetch, or -1 before any. */
    long getFetchTimeMillis();
}
