// Stand-in for the Google Maps Android API of Google Play services (com.google.android.gms:play-services-maps), not served to this build and needing Google Play services.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
