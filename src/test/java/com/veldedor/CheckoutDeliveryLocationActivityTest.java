/*
 * Tests the delivery location screen on both of its routes: opened from the splash when the user
 * refuses location, or opened directly with request code 48 and a start position. The checks cover
 * map drags, address suggestions, the current-location button and a double tap. open() launches
 * the screen directly and waits for the start position's address. splashWithoutLocation sets up
 * the splash route, and each test hands the screen's result back to the splash by hand. dragTo
 * turns a target point into one drag on a map whose camera starts at 0,0.
 */
package com.veldedor;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.core.AppPreferences;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.iqdelivery.R;
import com.veldedor.component.CustomEventMapView;
import com.veldedor.component.CustomFontAutoCompleteView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class CheckoutDeliveryLocationActivityTest extends AppScreens {
    /**
     * The order matters: the grant results passed alongside this array line up as fine, then
     * coarse.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static String address(Activity screen) {
        return ((TextView) screen.findViewById(R.id.acDeliveryAddress)).getText().toString();
    }

    private Activity open() {
        AppPreferences.getInstance(app).setGoogleKey("stand-in-key");
        // Opened with request code 48 and a start position; open() returns only after that
        // position's address is in the field.
        Activity screen = launch(new Intent(app, CheckoutDeliveryLocationActivity.class).putExtra("request_code", 48)
                .putExtra("address", "Home").putExtra("Location", new LatLng(33.3128, 44.3615)));
        waitFor(() -> address(screen).equals("Karrada, Baghdad, Iraq"));
        return screen;
    }

    /** Drags the map, whose camera is at 0,0 and zoom 2, so that its centre comes to the point. */
    private static void dragTo(View map, double lat, double lng) {
        // At zoom 2 the world is 256 × 4 density pixels wide. dx is the longitude's share of that
        // width, negative because dragging left brings eastern points to the centre. dy is the
        // latitude's Mercator height. At density 1 and 33.3128, 44.3615: world is 1024, dx ≈
        // -126.2, sin ≈ 0.549 and dy ≈ 100.6.
        double world = 256 * map.getResources().getDisplayMetrics().density * 4, sin = Math.sin(Math.toRadians(lat));
        float dx = (float) (-lng / 360 * world), dy = (float) (Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI) * world);
        long now = SystemClock.uptimeMillis();
        // Down, move and up, 100 ms apart and starting at 10,10, make one drag rather than a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }

    /** The splash of a logged-in user who allows no location, which opens the location screen. */
    private Activity splashWithoutLocation() {
        logIn();
        shadowOf(app).denyPermissions(LOCATION);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The refusal is delivered by hand with request code 2 and both permissions denied, which
        // sends the splash on to the location screen.
        splash.onRequestPermissionsResult(2, LOCATION, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        // Drops the first intent the splash started, so next(splash) reaches the screen the denial
        // opened.
        shadowOf(splash).getNextStartedActivity();
        return splash;
    }

    @Test
    public void theSplashLocationRouteMakesThePinnedPlaceTheUsersLocationAndOpensTheHome() {
        Activity splash = splashWithoutLocation();
        Activity screen = next(splash);
        assertTrue(screen instanceof CheckoutDeliveryLocationActivity);

        dragTo(screen.findViewById(R.id.mapView), 33.3128, 44.3615);
        waitFor(() -> address(screen).equals("Karrada, Baghdad, Iraq"));
        screen.findViewById(R.id.btnDone).performClick();
        // Done finishes the screen at once. Its result is passed to the splash by hand, and the
        // splash then opens the home and saves the pinned point as the user's location.
        assertTrue(screen.isFinishing());
        shadowOf(splash).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertTrue(next(splash) instanceof HomeActivity);
        assertEquals(33.3128, Double.parseDouble(AppPreferences.getInstance(app).getSavedLatitude()), 1e-4);
        assertEquals(44.3615, Double.parseDouble(AppPreferences.getInstance(app).getSavedLongitude()), 1e-4);
    }

    @Test
    public void doneBeforeAPlaceIsChosenOpensTheLocationScreenAgain() {
        Activity splash = splashWithoutLocation();
        Activity screen = next(splash);
        // With no place chosen, the result sends the splash back to the location screen, and no
        // latitude is saved.
        screen.findViewById(R.id.btnDone).performClick();
        shadowOf(splash).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(next(splash) instanceof CheckoutDeliveryLocationActivity);
        assertEquals("", AppPreferences.getInstance(app).getSavedLatitude());
    }

    @Test
    public void aPickedSuggestionIsReturnedWithItsPositionForRequestCode48() {
        Activity screen = open();
        CustomFontAutoCompleteView field = screen.findViewById(R.id.acDeliveryAddress);
        // Picking the suggestion for Mans returns RESULT_OK with its address and exact coordinates
        // in the extras that request code 48 callers read.
        pickSuggestion(field, "Mans");
        screen.findViewById(R.id.btnDone).performClick();

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Mansour, Baghdad, Iraq", result.getStringExtra("address"));
        LatLng position = result.getParcelableExtra("Location");
        assertEquals(33.316, position.latitude, 1e-9);
        assertEquals(44.329, position.longitude, 1e-9);
    }

    @Test
    public void theCurrentLocationButtonCentresTheMapOnTheDeviceAndGivesItsAddress() {
        Activity screen = open();
        // With the device placed at 36.23, 43.99, the target button moves the camera there and the
        // field gets that point's address.
        locateAt(36.23, 43.99);

        screen.findViewById(R.id.ivTargetLocation).performClick();
        // The first idle runs the click's queued work; a further second of looper time lets the
        // delayed camera and address work run.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> address(screen).equals("Ankawa, Erbil, Iraq"));
    }

    @Test
    public void approximateLocationAloneCentresTheMapOnTheDevice() {
        Activity screen = open();
        locateAt(36.23, 43.99);
        // Fine location refused and coarse granted, in LOCATION's order, is enough to centre the
        // map on the device.
        screen.onRequestPermissionsResult(2, LOCATION, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> address(screen).equals("Ankawa, Erbil, Iraq"));
    }

    private static void touch(View map, long down, long at, int action) {
        map.dispatchTouchEvent(MotionEvent.obtain(down, at, action, 10, 10, 0));
    }

    @Test
    public void theMapTakesATouchBeforeItIsReadyAndADoubleTapZoomsInOneLevel() {
        long now = SystemClock.uptimeMillis();
        // A touch on a map view whose map was never requested must not throw.
        touch(new CustomEventMapView(app, null), now, now, MotionEvent.ACTION_DOWN);

        CustomEventMapView view = open().findViewById(R.id.mapView);
        GoogleMap[] map = new GoogleMap[1];
        // The map arrives through the looper, and a second of idle time delivers it before the
        // zoom is read.
        view.getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        float zoom = map[0].getCameraPosition().zoom;
        now = SystemClock.uptimeMillis();
        // Two presses 150 ms apart form a double tap. The second press is held while 500 ms pass,
        // and once it is released and idled the camera is exactly one zoom level closer.
        touch(view, now, now, MotionEvent.ACTION_DOWN);
        touch(view, now, now + 50, MotionEvent.ACTION_UP);
        touch(view, now + 150, now + 150, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(view, now + 150, now + 650, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(zoom + 1, map[0].getCameraPosition().zoom, 1e-6);
    }
}
