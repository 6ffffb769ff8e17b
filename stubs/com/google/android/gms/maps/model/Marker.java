// Stand-in for Google Maps' Marker (Play services): a marker on the map, kept in memory.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;

    public Marker(MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position");
        }
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /**
     * Always 0 here, whereas Google Maps' Marker gives back its set rotation.
     */
    public float getRotation() {
        return 0;
    }

    public void setAnchor(float anchorU, float anchorV) {
    }

    public void setIcon(BitmapDescriptor icon) {
    }
}
