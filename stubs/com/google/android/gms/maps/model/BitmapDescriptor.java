// Stand-in for Google Maps' BitmapDescriptor (Play services): the image a marker shows; nothing is drawn, so it holds none.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
