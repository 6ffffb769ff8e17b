// Stand-in for Play services' LocationSettingsResponse (the device's Play services): the answer that the settings allow the requests.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
