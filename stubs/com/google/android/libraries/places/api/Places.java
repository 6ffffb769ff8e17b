// Stand-in for Google Places' Places (the Places SDK, which calls Google's servers): makes clients over a small list of places, the stand-in server's (standin/seed.json "places").
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private Places() {
    }

    public static void initialize(Context context, String key) {
    }

    public static PlacesClient createClient(Context context) {
        // Works without initialize, unlike the SDK, which throws.
        return new PlacesClient();
    }
}
