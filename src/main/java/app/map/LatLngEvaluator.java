/*
 * Interpolates map positions for marker animation; Linear works on raw degrees, and Secondary
 * inherits it unchanged.
 */
package app.map;

import com.google.android.gms.maps.model.LatLng;

/** A point between two others, at a fraction (0 to 1) of the way: moves a marker from one fix to the next. */
public interface LatLngEvaluator {
    LatLng interpolate(float fraction, LatLng from, LatLng to);

    /** Straight blend of latitude and longitude. */
    class Linear implements LatLngEvaluator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            // From (10, 20) to (12, 16) at fraction 0.25 gives (10.5, 19); fractions outside 0 to
            // 1 extrapolate past either end.
            return new LatLng((to.latitude - from.latitude) * fraction + from.latitude,
                    (to.longitude - from.longitude) * fraction + from.longitude);
        }
    }

    class Secondary extends Linear {
    }
}
