// Stand-in for Google Places' PlacesClient (the Places SDK): autocomplete over the stand-in server's small list of places (standin/seed.json "places").
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PlacesClient {
    private final JsonArray places;

    public PlacesClient() {
        try (InputStream seed = PlacesClient.class.getResourceAsStream("/standin/seed.json")) {
            places = new JsonParser().parse(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("places");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The places whose name and address hold the typed text, in the request's country, nearest the bias first. */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        // Every listed place is tested, with the search done before returning and handed back in
        // an already completed task, whereas the Places SDK asks Google's servers and returns at
        // most five predictions. A query that trims to empty matches every place here.
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            String text = place.get("name").getAsString() + ", " + place.get("address").getAsString();
            if (text.toLowerCase(Locale.ROOT).contains(request.query.trim().toLowerCase(Locale.ROOT))
                    && (request.country == null || request.country.equalsIgnoreCase(place.get("country_code").getAsString()))) {
                found.add(place);
            }
        }
        if (request.locationBias != null) {
            RectangularBounds bias = request.locationBias;
            double lat = (bias.getSouthwest().latitude + bias.getNortheast().latitude) / 2;
            double lng = (bias.getSouthwest().longitude + bias.getNortheast().longitude) / 2;
            found.sort(Comparator.comparingDouble(place -> Math.hypot(place.get("lat").getAsDouble() - lat, place.get("lng").getAsDouble() - lng)));
        }
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (JsonObject place : found) {
            predictions.add(AutocompletePrediction.newInstance(place.get("name").getAsString(), place.get("address").getAsString(), request.query.trim()));
        }
        TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
        source.setResult(new FindAutocompletePredictionsResponse(predictions));
        return source.getTask();
    }
}
