// Stand-in for Google Maps' UiSettings (Play services): which gestures and controls the map takes.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean scrollGestures = true;

    UiSettings() {
    }

    /** A one-finger drag pans the map only while scroll gestures are on. */
    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    /**
     * Ignored here; Google Maps shows or hides zoom buttons.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
