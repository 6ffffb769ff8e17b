/*
 * Wraps the fused location provider around one request built at construction: high accuracy, an
 * update every 5000 ms, and none faster than every 4000 ms. startUpdates and requestUpdates
 * register one callback; stopUpdates and removeUpdates unregister it. Each result's last location
 * goes to the listener given to setCallback, which must be set before updates start. checkSettings
 * asks whether the device settings satisfy the request and, on failure, shows a resolution dialog
 * or calls the fallback listener.
 */
package app.core;

import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class LocationHelper {
    private final Context context;
    private final FusedLocationProviderClient fusedClient;
    public LocationRequest locationRequest;
    private LocationSettingsRequest settingsRequest;
    private SettingsClient settingsClient;
    private LocationCallback locationCallback;

    /**
     * Null until setCallback is called; a location arriving before that throws
     * NullPointerException inside the callback.
     */
    private LocationListener callback;
    private final String tag = "LOCATION_HELPER";

    public interface LocationListener {
        void onLocationChanged(Location location);
    }

    public interface SettingsFallbackListener {
        void onSettingsUnavailable();
    }

    public LocationHelper(Context context) {
        this.context = context;
        this.fusedClient = LocationServices.getFusedLocationProviderClient(context);
        initRequests();
        createCallback();
    }

    private void initRequests() {
        locationRequest = new LocationRequest();
        // Intervals are in milliseconds, so fixes come about every 5 s and no faster than one
        // every 4 s.
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(4000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .build();

        settingsClient = LocationServices.getSettingsClient(context);
    }

    private static void handleResolution(AppCompatActivity activity, int requestCode, SettingsFallbackListener listener, Exception e) {

        // Treats the failure as ApiException. Codes other than 6 and 8502 are dropped without notifying
        // the listener.
        ApiException apiException = (ApiException) e;
        int code = apiException.getStatusCode();

        // 6: the settings can be fixed by showing a resolution dialog
        if (code == 6) {
            try {
                ResolvableApiException resolvable = (ResolvableApiException) apiException;
                // The dialog's outcome comes back to the activity's onActivityResult under
                // requestCode.
                resolvable.startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException ignored) {
            }
        // 8502: the settings cannot be changed on this device
        }else if (code == 8502) {
            if (listener != null) {
                listener.onSettingsUnavailable();
            }
        }
    }

    private void createCallback() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Location lastLocation = locationResult.getLastLocation();
                if (lastLocation != null) {
                    // Only the newest location of a batch is passed on, and a null one is dropped.
                    callback.onLocationChanged(lastLocation);
                }
            }
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                // Availability changes go only to the superclass and are otherwise ignored.
                super.onLocationAvailability(locationAvailability);
            }
        };
    }

    public void getLastLocation(OnSuccessListener<Location> callback) {
        // Play services may report success with a null location when none is cached, so the
        // callback must handle null.
        fusedClient.getLastLocation().addOnSuccessListener(callback);
    }

    public void startUpdates() {
        requestUpdates();
    }

    public void stopUpdates() {
        removeUpdates();
    }

    public void setCallback(LocationListener callback) {
        this.callback = callback;
    }

    public void checkSettings(final AppCompatActivity activity, final int requestCode, OnSuccessListener onSuccess, SettingsFallbackListener fallback) {
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);
        // Both listeners are bound to the activity and are removed when it stops, so a result
        // arriving after that is not delivered.
        task.addOnFailureListener(activity, e -> handleResolution(activity, requestCode, fallback, e));
        task.addOnSuccessListener(activity, onSuccess);
    }

    public void requestUpdates() {
        fusedClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.myLooper()
        );
    }

    public void removeUpdates() {
        // The registration is matched by this same callback instance, so this removes only updates
        // started through this helper.
        fusedClient.removeLocationUpdates(locationCallback);
    }
}
