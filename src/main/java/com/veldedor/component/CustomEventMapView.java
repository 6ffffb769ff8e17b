/*
 * A MapView that takes over pinch and double-tap zooming. getMapAsync wraps the caller's callback
 * so that a scale detector and a gesture detector tied to the ready map are built first, then the
 * callback is forwarded. dispatchTouchEvent counts pointers. With two or more it turns off the
 * map's scroll gestures and sends events only to the scale detector, which turns span ratios into
 * zoomBy steps no more often than every 50 ms. Once all fingers lift, scrolling is switched back
 * on after a short delay. Before the map is ready the detectors are null and every event goes to
 * the superclass.
 */
package com.veldedor.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

public class CustomEventMapView extends MapView {

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    private GoogleMap mapController;
    private int pointerCount = 0;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    private final Handler handler = new Handler();
    private long lastScaleTime = 0;
    /**
     * -1 means no span has been recorded yet for the current pinch.
     */
    private float lastSpan = -1;

    public CustomEventMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void getMapAsync(final OnMapReadyCallback readyListener) {

        super.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // lastSpan is -1 on the first scale event of a pinch, so there is no
                        // earlier span to compare against.
                        if (lastSpan < 0) {
                            // first event of a gesture: only the span is recorded
                        } else if (detector.getEventTime() - lastScaleTime < 50) {
                            // Events within 50 ms of the last zoom are dropped without updating
                            // lastSpan. The next accepted event then measures against the span at
                            // the last zoom, so no finger movement is lost.
                            return false;
                        } else {
                            lastScaleTime = detector.getEventTime();
                            // The camera animation lasts 50 ms, matching the throttle window.
                            googleMap.animateCamera(CameraUpdateFactory.zoomBy(spanToZoomLevels(detector.getCurrentSpan(), lastSpan)), 50, null);
                        }
                        lastSpan = detector.getCurrentSpan();
                        return false;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        lastSpan = -1;
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        lastSpan = -1;
                    }
                });

                gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        disableScrolling();
                        // The second tap's down, moves and up all come here; it zooms once, as it lifts.
                        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                            googleMap.animateCamera(CameraUpdateFactory.zoomIn(), 400, null);
                        }
                        return true;
                    }
                });

                // Stored after the detectors exist; the scroll toggles do nothing while it is
                // null.
                mapController = googleMap;

                // The caller's callback runs last, once the custom gesture handling is in place.
                readyListener.onMapReady(googleMap);
            }
        });
    }

    private void disableScrolling() {
        // Drops any pending re-enable so a quick new touch cannot switch scrolling back on.
        handler.removeCallbacksAndMessages(null);
        if (mapController != null && mapController.getUiSettings().isScrollGesturesEnabled()) {
            mapController.getUiSettings().setScrollGesturesEnabled(false);
        }
    }

    private void enableScrollingDelayed() {
        if (mapController != null && !mapController.getUiSettings().isScrollGesturesEnabled()) {
            // Scrolling is re-enabled 50 ms after the last finger lifts.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mapController.getUiSettings().setScrollGesturesEnabled(true);
                }
            }, 50);
        }
    }

    /**
     * Zoom levels are the base-1.55 logarithm of the span ratio. Doubling the span gives about
     * 0.693 / 0.438 ≈ 1.58 levels in, and halving it gives the same amount out.
     */
    private float spanToZoomLevels(float span, float previousSpan) {
        double ratio = span / previousSpan;
        double base = Math.log(1.55);
        return (float) (Math.log(ratio) / base);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Once the map is ready, every event reaches the gesture detector regardless of routing,
        // so double taps are seen even during multi-touch.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        // The mask strips the pointer-index bits so pointer down and up events match their cases.
        switch (ev.getAction()&MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                // A fresh DOWN resets the count, so a count left over from an earlier gesture does
                // not carry on.
                pointerCount = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount ++;
                break;
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount --;
                break;

        }
        // With exactly one pointer, the scrolling setting is left as it is.
        if (pointerCount > 1) {
            disableScrolling();
        }else if(pointerCount<1) {
            enableScrollingDelayed();
        }

        if (pointerCount > 1 && scaleDetector != null) {
            // With two or more fingers on a ready map, events are never passed to the superclass.
            return scaleDetector.onTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
