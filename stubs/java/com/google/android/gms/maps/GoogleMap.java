// Stand-in for the Google Maps Android API of Google Play services (com.google.android.gms:play-services-maps), not served to this build and needing Google Play services.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map without tiles. It keeps the camera (target and zoom, in the Web Mercator projection with
 * 256 dp tiles) and shows each marker as a coloured dot placed by that projection. Tapping a marker
 * does what the real map does: the click listener first, else the camera centres on the marker
 * and its info window opens (built by the info window adapter, else title and snippet); tapping
 * the info window calls the info window click listener.
 */
public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final int PIN_DP = 20;

    private final MapView mMapView;
    private final UiSettings mUiSettings = new UiSettings();
    private final Map<Marker, View> mMarkers = new LinkedHashMap<>();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 2;
    private boolean mIndoorEnabled = true;
    private boolean mMyLocationEnabled;
    private OnMarkerClickListener mMarkerClickListener;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private OnMapClickListener mMapClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private Marker mInfoMarker;
    private View mInfoWindow;

    GoogleMap(MapView mapView) {
        mMapView = mapView;
    }

    public boolean setIndoorEnabled(boolean enabled) {
        mIndoorEnabled = enabled;
        // Always true here, while the real map's return value tells whether the setting took
        // effect.
        return true;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        Context context = mMapView.getContext();
        if (enabled
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        // Only the flag is kept: no location dot or my-location button appears, as they do on the
        // real map.
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(mTarget, mZoom);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            // The zoom is stored as given, while the real map clamps a newLatLngZoom value into
            // its range of 2 to 21; only the bounds branch below clamps here.
            mTarget = update.target;
            mZoom = update.zoom;
        } else {
            int width = mMapView.getWidth() - 2 * update.padding;
            int height = mMapView.getHeight() - 2 * update.padding;
            if (mMapView.getWidth() == 0 || mMapView.getHeight() == 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            LatLngBounds bounds = update.bounds;
            double x1 = worldX(bounds.southwest.longitude);
            double x2 = worldX(bounds.northeast.longitude);
            double y1 = worldY(bounds.northeast.latitude);
            double y2 = worldY(bounds.southwest.latitude);
            double tile = 256 * density();
            double zoom = Math.min(log2(Math.max(1, width) / (Math.max(x2 - x1, 1e-9) * tile)),
                    log2(Math.max(1, height) / (Math.max(y2 - y1, 1e-9) * tile)));
            mZoom = (float) Math.max(2, Math.min(21, zoom));
            mTarget = new LatLng(latitude((y1 + y2) / 2), (x1 + x2) / 2 * 360 - 180);
        }
        place();
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        View pin = new View(mMapView.getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        float hue = options.getIcon() != null ? options.getIcon().hue : 0;
        dot.setColor(Color.HSVToColor(new float[]{hue, 1, 1}));
        dot.setStroke(Math.round(2 * density()), Color.WHITE);
        pin.setBackground(dot);
        pin.setContentDescription(options.getTitle());
        pin.setOnClickListener(view -> onMarkerTapped(marker));
        int size = Math.round(PIN_DP * density());
        mMapView.addView(pin, new FrameLayout.LayoutParams(size, size));
        mMarkers.put(marker, pin);
        place();
        return marker;
    }

    public void clear() {
        hideInfoWindow();
        for (View pin : mMarkers.values()) {
            mMapView.removeView(pin);
        }
        mMarkers.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    private void onMarkerTapped(Marker marker) {
        if (mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        mTarget = marker.getPosition();
        showInfoWindow(marker);
        place();
    }

    private void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        if (marker.getTitle() == null) {
            return;
        }
        Context context = mMapView.getContext();
        View window = mInfoWindowAdapter != null ? mInfoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = mInfoWindowAdapter != null ? mInfoWindowAdapter.getInfoContents(marker) : null;
            if (contents == null) {
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                TextView title = new TextView(context);
                title.setText(marker.getTitle());
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setTextColor(Color.BLACK);
                texts.addView(title);
                if (marker.getSnippet() != null) {
                    TextView snippet = new TextView(context);
                    snippet.setText(marker.getSnippet());
                    snippet.setTextColor(Color.DKGRAY);
                    texts.addView(snippet);
                }
                contents = texts;
            }
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(Color.WHITE);
            int padding = Math.round(8 * density());
            frame.setPadding(padding, padding, padding, padding);
            frame.addView(contents);
            window = frame;
        }
        window.setOnClickListener(view -> {
            if (mInfoWindowClickListener != null) {
                mInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        mInfoMarker = marker;
        mInfoWindow = window;
        // The window is added as a live view, so its children keep their own listeners and can
        // change; the real map draws the info window as a static image that is clickable only as a
        // whole.
        mMapView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (mInfoWindow != null) {
            mMapView.removeView(mInfoWindow);
            mInfoWindow = null;
            mInfoMarker = null;
        }
    }

    void onMapTapped(float x, float y) {
        hideInfoWindow();
        if (mMapClickListener != null) {
            double scale = 256 * density() * Math.pow(2, mZoom);
            double wx = (x - mMapView.getWidth() / 2.0) / scale + worldX(mTarget.longitude);
            double wy = (y - mMapView.getHeight() / 2.0) / scale + worldY(mTarget.latitude);
            mMapClickListener.onMapClick(new LatLng(latitude(wy), wx * 360 - 180));
        }
    }

    /** Moves markers and the info window to their screen points (by translation, so no new layout). */
    void place() {
        float size = PIN_DP * density();
        for (Map.Entry<Marker, View> entry : mMarkers.entrySet()) {
            float[] point = toScreen(entry.getKey().getPosition());
            // The dot is centred on the marker's point, while a real default marker is anchored at
            // the middle of its bottom edge, so its tip marks the point.
            entry.getValue().setTranslationX(point[0] - size / 2);
            entry.getValue().setTranslationY(point[1] - size / 2);
        }
        if (mInfoWindow != null) {
            float[] point = toScreen(mInfoMarker.getPosition());
            mInfoWindow.setTranslationX(point[0] - mInfoWindow.getMeasuredWidth() / 2f);
            mInfoWindow.setTranslationY(point[1] - size / 2 - mInfoWindow.getMeasuredHeight());
        }
    }

    private float[] toScreen(LatLng point) {
        double scale = 256 * density() * Math.pow(2, mZoom);
        return new float[]{
                (float) ((worldX(point.longitude) - worldX(mTarget.longitude)) * scale + mMapView.getWidth() / 2.0),
                (float) ((worldY(point.latitude) - worldY(mTarget.latitude)) * scale + mMapView.getHeight() / 2.0)};
    }

    private float density() {
        return mMapView.getResources().getDisplayMetrics().density;
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitude(double worldY) {
        return 90 - 360 * Math.atan(Math.exp((worldY - 0.5) * 2 * Math.PI)) / Math.PI;
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
