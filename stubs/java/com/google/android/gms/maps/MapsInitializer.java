// Stand-in for the Google Maps Android API of Google Play services (com.google.android.gms:play-services-maps), not served to this build and needing Google Play services.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {}

    /** The stand-in needs no set-up. */
    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
