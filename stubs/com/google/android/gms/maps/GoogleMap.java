// Stand-in for Google Maps' GoogleMap (Play services): keeps its camera and listeners in memory; moves end in onCameraIdle as on a phone.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    /** The width of the world at zoom 0, in dp (Web Mercator tiles). */
    static final double TILE_DP = 256;
    /** How long animateCamera(CameraUpdate) takes. */
    static final int ANIMATION_MS = 1000;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Runnable idle = () -> {
        if (GoogleMap.this.idleListener != null) {
            GoogleMap.this.idleListener.onCameraIdle();
        }
    };
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private OnCameraIdleListener idleListener;
    private Runnable animationEnd;
    private CancelableCallback animationCallback;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The type is ignored.
     */
    public void setMapType(int type) {
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    /**
     * The listener is dropped, so marker taps reach no one, unlike Google Maps.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    /** Moves at once; onCameraIdle follows on the main thread. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition end = update.move.from(camera, view);
        cancelAnimation();
        setCamera(end);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, ANIMATION_MS, null);
    }

    /**
     * The camera reaches the update's position when the duration has passed on the main looper's
     * clock; then the callback's onFinish and onCameraIdle. A later move cancels it (onCancel).
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        CameraPosition end = update.move.from(camera, view);
        cancelAnimation();
        animationCallback = callback;
        animationEnd = () -> {
            animationEnd = null;
            animationCallback = null;
            setCamera(end);
            if (callback != null) {
                callback.onFinish();
            }
        };
        // Until then getCameraPosition still gives the start, while Google Maps moves the camera
        // through the frames in between.
        mainThread.postDelayed(animationEnd, durationMs);
    }

    private void cancelAnimation() {
        if (animationEnd != null) {
            mainThread.removeCallbacks(animationEnd);
            animationEnd = null;
            CancelableCallback callback = animationCallback;
            animationCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    private void setCamera(CameraPosition position) {
        camera = new CameraPosition(position.target, Math.max(2, Math.min(21, position.zoom)), position.tilt, position.bearing);
        mainThread.removeCallbacks(idle);
        mainThread.post(idle);
    }

    /** A one-finger drag by (dx, dy) pixels: the map follows the finger. */
    void dragBy(float dx, float dy) {
        cancelAnimation();
        double world = worldPixels();
        LatLng target = new LatLng(latitude(y(camera.target.latitude) - dy / world),
                longitude(x(camera.target.longitude) - dx / world));
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
    }

    /** The end of a drag. */
    void dragEnded() {
        setCamera(camera);
    }

    private double worldPixels() {
        return TILE_DP * view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
    }

    /** Web Mercator: longitude and latitude to a fraction of the world's width, and back. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return ((x * 360) % 360 + 360) % 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }
}
