// Stand-in for the Google Maps Android API of Google Play services (com.google.android.gms:play-services-maps), not served to this build and needing Google Play services.
package com.google.android.gms.maps;

/** Keeps the settings; the stand-in map draws no controls and takes no gestures but taps. */
public final class UiSettings {
    private boolean mCompass = true;
    private boolean mRotateGestures = true;
    private boolean mScrollGestures = true;
    private boolean mTiltGestures = true;
    private boolean mZoomControls;
    private boolean mZoomGestures = true;
    private boolean mMyLocationButton = true;

    UiSettings() {}

    public void setCompassEnabled(boolean enabled) {
        mCompass = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControls = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGestures = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButton = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControls;
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButton;
    }
}
