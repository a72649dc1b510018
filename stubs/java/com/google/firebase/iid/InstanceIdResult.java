// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), not served to this build and needing Google Play services.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
