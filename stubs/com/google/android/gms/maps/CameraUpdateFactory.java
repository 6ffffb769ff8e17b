// Stand-in for Google Maps' CameraUpdateFactory (Play services): the camera moves the app makes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((camera, view) -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((camera, view) -> new CameraPosition(latLng, zoom, camera.tilt, camera.bearing));
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate((camera, view) -> new CameraPosition(camera.target, camera.zoom + amount, camera.tilt, camera.bearing));
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    /** The centre of the bounds at the largest zoom that shows them inside the padding; north up, no tilt. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((camera, view) -> {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                        + "Most likely, layout has not yet occured for the map view.");
            }
            double west = GoogleMap.x(bounds.southwest.longitude);
            double east = GoogleMap.x(bounds.northeast.longitude);
            if (east < west) {
                east += 1;
            }
            double north = GoogleMap.y(bounds.northeast.latitude);
            double south = GoogleMap.y(bounds.southwest.latitude);
            double tile = GoogleMap.TILE_DP * view.getResources().getDisplayMetrics().density;
            double zoom = Math.min(log2((view.getWidth() - 2 * padding) / tile / (east - west)),
                    log2((view.getHeight() - 2 * padding) / tile / (south - north)));
            LatLng centre = new LatLng(GoogleMap.latitude((north + south) / 2), GoogleMap.longitude((west + east) / 2));
            return new CameraPosition(centre, (float) zoom, 0, 0);
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
