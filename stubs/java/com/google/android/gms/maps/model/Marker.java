// Stand-in for the Google Maps Android API of Google Play services (com.google.android.gms:play-services-maps), not served to this build and needing Google Play services.
package com.google.android.gms.maps.model;

/** A marker placed on a map with the given options. */
public final class Marker {
    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public String getTitle() {
        return mOptions.getTitle();
    }

    public String getSnippet() {
        return mOptions.getSnippet();
    }

    public BitmapDescriptor getIcon() {
        return mOptions.getIcon();
    }
}
