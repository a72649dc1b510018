// Stand-in for the Repro SDK (io.repro:repro-android-sdk), served only from its vendor's own repository.
package io.repro.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Marks Repro's pushes as received; showing them is left to subclasses. */
public class ReproReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && !Repro.applicationShouldHandlePushNotification(context, extras)) {
            Repro.markPushNotificationReceived(context, extras);
        }
    }
}
