// Stand-in for the Google Maps Android API of Google Play services (com.google.android.gms:play-services-maps), not served to this build and needing Google Play services.
package com.google.android.gms.maps.model;

/** A marker image: here, the default pin in a hue (degrees). */
public final class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
