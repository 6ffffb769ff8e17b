// Stand-in for Play services' LocationAvailability (the device's Play services): the app only names the type.
package com.google.android.gms.location;

public final class LocationAvailability {
    private LocationAvailability() {
    }
}
