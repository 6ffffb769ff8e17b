// Stand-in for Play services' SettingsClient (the device's Play services): checks Android's location settings against the requests.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SettingsClient {
    private final LocationManager manager;

    SettingsClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Succeeds when each request's provider (GPS for high accuracy, else network) is on. Fails with
     * 6 (resolution required: the location settings screen turns it on) or, when the device has no
     * such provider, 8502 (settings change unavailable).
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> source = new TaskCompletionSource<>();
        for (LocationRequest locationRequest : request.requests) {
            String provider = locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            if (!manager.getAllProviders().contains(provider)) {
                source.setException(new ApiException(8502, "SETTINGS_CHANGE_UNAVAILABLE"));
                return source.getTask();
            }
            if (!manager.isProviderEnabled(provider)) {
                source.setException(new ResolvableApiException(6, "RESOLUTION_REQUIRED",
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                return source.getTask();
            }
        }
        source.setResult(new LocationSettingsResponse());
        // The task completes before it is returned, where Play services answers later.
        return source.getTask();
    }
}
