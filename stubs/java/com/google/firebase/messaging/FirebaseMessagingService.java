// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), not served to this build and needing Google Play services.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A device without Google Play services gets no token and no pushes; subclasses are called directly. */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
