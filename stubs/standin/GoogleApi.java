// Stand-in server: Google's Geocoding and Distance Matrix web services on the Google base URL, over the seed's small list of places.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Answers geocoding and distance-matrix requests only from the seed's places, where Google's
 * services use real map data: address lookups match words against each place's name and address,
 * reverse lookups and matrix addresses snap to the nearest seed place, and distances are straight
 * great-circle lines timed at a fixed 30 km/h instead of road routes.
 */
final class GoogleApi {
    /** Average speed of a trip, for the duration: 30 km/h. */
    static final double METRES_PER_SECOND = 30000 / 3600.0;

    static void register(ApiServer server) {
        server.on("maps/api/geocode/json", request -> {
            JsonObject answer = new JsonObject();
            JsonArray results = new JsonArray();
            String latlng = request.query.get("latlng");
            if (latlng != null) {
                results.add(result(nearest(server, point(latlng))));
            } else {
                for (JsonElement place : server.data.getAsJsonArray("places")) {
                    if (matches(place.getAsJsonObject(), request.query.getOrDefault("address", ""))) {
                        results.add(result(place.getAsJsonObject()));
                    }
                }
            }
            answer.add("results", results);
            return status(server, request, answer, results.size() > 0 ? "OK" : "ZERO_RESULTS");
        });
        server.on("maps/api/distancematrix/json", request -> {
            JsonObject answer = new JsonObject();
            // Only one lat,lng origin and one destination are read, while Google also accepts
            // place names and several pipe-separated points.
            double[] from = point(request.query.get("origins")), to = point(request.query.get("destinations"));
            JsonArray origins = new JsonArray(), destinations = new JsonArray(), elements = new JsonArray(), rows = new JsonArray();
            origins.add(formattedAddress(nearest(server, from)));
            destinations.add(formattedAddress(nearest(server, to)));
            elements.add(element(from, to));
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
            answer.add("origin_addresses", origins);
            answer.add("destination_addresses", destinations);
            answer.add("rows", rows);
            return status(server, request, answer, "OK");
        });
    }

    /** The status, or REQUEST_DENIED when the key is not the one the app settings give. */
    private static JsonObject status(ApiServer server, ApiServer.Request request, JsonObject answer, String status) {
        if (!server.data.getAsJsonObject("app_settings").get("google_key").getAsString().equals(request.query.get("key"))) {
            // A denied answer here carries only the status, whereas Google's answers also add an
            // error_message.
            answer = new JsonObject();
            status = "REQUEST_DENIED";
        }
        answer.addProperty("status", status);
        return answer;
    }

    private static String formattedAddress(JsonObject place) {
        return place.get("name").getAsString() + ", " + place.get("address").getAsString();
    }

    /** Every word of the text is in the place's name or address. */
    private static boolean matches(JsonObject place, String text) {
        String address = formattedAddress(place).toLowerCase(Locale.ROOT);
        for (String word : text.toLowerCase(Locale.ROOT).split("[\\s,]+")) {
            if (!address.contains(word)) {
                return false;
            }
        }
        return !text.trim().isEmpty();
    }

    private static double[] point(String latlng) {
        String[] parts = latlng.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static double[] at(JsonObject place) {
        return new double[]{place.get("lat").getAsDouble(), place.get("lng").getAsDouble()};
    }

    private static JsonObject nearest(ApiServer server, double[] point) {
        JsonObject nearest = null;
        for (JsonElement place : server.data.getAsJsonArray("places")) {
            if (nearest == null || metres(point, at(place.getAsJsonObject())) < metres(point, at(nearest))) {
                nearest = place.getAsJsonObject();
            }
        }
        return nearest;
    }

    private static JsonObject result(JsonObject place) {
        JsonObject location = new JsonObject();
        location.add("lat", place.get("lat"));
        location.add("lng", place.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonArray components = new JsonArray();
        components.add(component(place, "city", "city", "locality"));
        components.add(component(place, "state", "state_code", "administrative_area_level_1"));
        components.add(component(place, "country", "country_code", "country"));
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", formattedAddress(place));
        result.add("geometry", geometry);
        result.add("address_components", components);
        return result;
    }

    private static JsonObject component(JsonObject place, String longName, String shortName, String type) {
        JsonObject component = new JsonObject();
        component.add("long_name", place.get(longName));
        component.add("short_name", place.get(shortName));
        JsonArray types = new JsonArray();
        types.add(type);
        component.add("types", types);
        return component;
    }

    private static JsonObject element(double[] from, double[] to) {
        JsonObject element = new JsonObject();
        long metres = Math.round(metres(from, to));
        long seconds = Math.round(metres / METRES_PER_SECOND);
        element.add("distance", value(String.format(Locale.US, "%.1f km", metres / 1000.0), metres));
        element.add("duration", value(Math.max(1, Math.round(seconds / 60.0)) + " mins", seconds));
        element.addProperty("status", "OK");
        return element;
    }

    private static JsonObject value(String text, long value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("text", text);
        answer.addProperty("value", value);
        return answer;
    }

    /** The great-circle distance between two [lat, lng] points. */
    static double metres(double[] from, double[] to) {
        double dLat = Math.toRadians(to[0] - from[0]), dLng = Math.toRadians(to[1] - from[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
