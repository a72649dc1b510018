// Stand-in for the Google Maps Android API of Google Play services (com.google.android.gms:play-services-maps), not served to this build and needing Google Play services.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A map view without tiles: a plain surface on which {@link GoogleMap} places its markers and info
 * window. A tap on the surface is a map click.
 */
public class MapView extends FrameLayout {
    private GoogleMap mMap;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View surface = new View(context);
        surface.setBackgroundColor(0xFFE5E3DF);
        surface.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && mMap != null) {
                mMap.onMapTapped(event.getX(), event.getY());
            }
            return true;
        });
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        if (mMap != null) {
            mMap.clear();
        }
    }

    /** Hands the map over on the main thread, after this call returns. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mMap == null) {
                mMap = new GoogleMap(this);
            }
            callback.onMapReady(mMap);
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mMap != null) {
            mMap.place();
        }
    }
}
