package app.core;

import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

public class LocationHelper {
    private final Context context;
    private final f9.c_2 fusedClient;
    public LocationRequest locationRequest;
    private f9.h_2 settingsRequest;
    private f9.m_2 settingsClient;
    private f9.f_2 locationCallback;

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
        this.fusedClient = f9.g_2.a(context);
        initRequests();
        createCallback();
    }

    private void initRequests() {
        locationRequest = new LocationRequest();
        locationRequest.R(5000);
        locationRequest.Q(4000);
        locationRequest.S(LocationRequest.PRIORITY_HIGH_ACCURACY);

        settingsRequest = new f9.h_2.a_2()
                .a(locationRequest)
                .b();

        settingsClient = f9.g_2.b(context);
    }

    private static void handleResolution(AppCompatActivity activity, int requestCode, SettingsFallbackListener listener, Exception e) {

        // Treats the failure as e8.b_2. Codes other than 6 and 8502 are dropped without notifying
        // the listener.
        e8.b_2 apiException = (e8.b_2) e;
        int code = apiException.b();

        // 6: the settings can be fixed by showing a resolution dialog
        if (code == 6) {
            try {
                e8.i_2 resolvable = (e8.i_2) apiException;
                // If the resolution intent cannot be sent, the failure is swallowed and nothing
                // else is reported.
                resolvable.c(activity, requestCode);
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
        locationCallback = new f9.f_2() {
            @Override
            public void b(LocationResult locationResult) {
                super.b(locationResult);
                Location lastLocation = locationResult.k();
                if (lastLocation != null) {
                    // setCallback must be called before startUpdates, or the first delivered
                    // location hits a null listener.
                    callback.onLocationChanged(lastLocation);
                }
            }
            @Override
            public void a(LocationAvailability locationAvailability) {
                super.a(locationAvailability);
            }
        };
    }

    public void getLastLocation(o9.h_2 callback) {
        fusedClient.d().i(callback);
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

    public void checkSettings(final AppCompatActivity activity, final int requestCode, o9.h_2 onSuccess, SettingsFallbackListener fallback) {
        o9.l_2 task = settingsClient.c(settingsRequest);
        // Both handlers are bound to the activity, so neither runs after that activity is gone.
        task.d(activity, e -> handleResolution(activity, requestCode, fallback, e));
        task.g(activity, onSuccess);
    }

    /**
     * Results are delivered on the calling thread's Looper, so call this from a thread that has
     * one, such as the main thread.
     */
    public void requestUpdates() {
        fusedClient.b(
                locationRequest,
                locationCallback,
                Looper.myLooper()
        );
    }

    /**
     * Removal must use the same callback object passed to requestUpdates. createCallback runs
     * once, in the constructor, so both calls share that object.
     */
    public void removeUpdates() {
        fusedClient.a(locationCallback);
    }
}
