// Stand-in server: the home's city, delivery types, ads, stores and offers, and the user's favourite stores, from the seed data.
package standin;

import static standin.ApiServer.failure;
import static standin.ApiServer.find;
import static standin.ApiServer.success;
import static standin.ApiServer.user;
import static standin.ApiServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

final class HomeApi {
    static void register(ApiServer server) {
        JsonObject data = server.data;

        // the city nearest the place the app asks from, with its delivery types and ads
        server.on("getDeliveryStoreList", request -> {
            double[] point = point(data, request);
            JsonObject city = null;
            for (JsonElement each : data.getAsJsonArray("cities")) {
                JsonObject candidate = each.getAsJsonObject();
                if (city == null || GoogleApi.metres(point, location(candidate)) < GoogleApi.metres(point, location(city))) {
                    city = candidate;
                }
            }
            if (city == null) {
                return failure(813);
            }
            String cityId = city.get("id").getAsString();
            JsonObject cityData = new JsonObject();
            cityData.addProperty("city1", city.get("city_name").getAsString());
            for (String key : new String[]{"city_code", "country", "country_code", "country_code_2"}) {
                cityData.add(key, city.get(key));
            }
            cityData.addProperty("latitude", point[0]);
            cityData.addProperty("longitude", point[1]);
            JsonObject answer = success();
            answer.add("city", city);
            answer.add("city_data", cityData);
            answer.add("deliveries", where(data.getAsJsonArray("deliveries"), "city_id", cityId));
            answer.add("ads", where(data.getAsJsonArray("ads"), "city_id", cityId));
            answer.add("currency_sign", city.get("currency_sign"));
            answer.addProperty("server_time", Instant.now().toString());
            answer.add("allow_contacl_less_delivery", city.get("allow_contacl_less_delivery"));
            return answer;
        });

        // the stores of a delivery type in a city, as seen from the app's place, and its offers
        server.on("getStoreList", request -> {
            double[] point = point(data, request);
            JsonArray stores = new JsonArray();
            for (JsonElement store : where(data.getAsJsonArray("stores"), "city_id", request.field("city_id"))) {
                if (store.getAsJsonObject().get("delivery_id").getAsString().equals(request.field("delivery_id"))) {
                    stores.add(card(data, store.getAsJsonObject(), point));
                }
            }
            JsonObject answer = success();
            answer.add("stores", stores);
            answer.add("promo_codes", where(where(data.getAsJsonArray("promo_codes"), "city_id", request.field("city_id")),
                    "delivery_id", request.field("delivery_id")));
            return answer;
        });

        server.on("getFavouriteStoreList", request -> {
            JsonObject user = user(data, request);
            if (user == null) {
                return failure(999);
            }
            JsonArray stores = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("favourite_stores")) {
                JsonObject store = find(data.getAsJsonArray("stores"), "id", id.getAsString());
                if (store != null) {
                    stores.add(card(data, store, location(user)));
                }
            }
            JsonObject answer = success();
            answer.add("stores", stores);
            return answer;
        });

        server.on("addFavouriteStore", request -> {
            JsonObject user = user(data, request);
            if (user == null) {
                return failure(999);
            }
            JsonObject store = find(data.getAsJsonArray("stores"), "id", request.field("store_id"));
            if (store == null) {
                return failure(557);
            }
            if (!user.getAsJsonArray("favourite_stores").contains(store.get("id"))) {
                user.getAsJsonArray("favourite_stores").add(store.get("id"));
            }
            return favourites(user);
        });

        server.on("removeFavouriteStore", request -> {
            JsonObject user = user(data, request);
            if (user == null) {
                return failure(999);
            }
            for (JsonElement id : request.body.getAsJsonArray("store_ids")) {
                user.getAsJsonArray("favourite_stores").remove(id);
            }
            return favourites(user);
        });
    }



    private static JsonObject favourites(JsonObject user) {
        JsonObject answer = success();
        answer.add("favourite_stores", user.get("favourite_stores"));
        return answer;
    }



    /** The place the app asks from: the latitude and longitude it sent, else its user's location, else the first city. */
    private static double[] point(JsonObject data, ApiServer.Request request) {
        String latitude = request.field("latitude");
        String longitude = request.field("longitude");
        if (latitude != null && !latitude.isEmpty() && longitude != null && !longitude.isEmpty()) {
            return new double[]{Double.parseDouble(latitude), Double.parseDouble(longitude)};
        }
        JsonObject user = find(data.getAsJsonArray("users"), "id", request.field("user_id"));
        return location(user != null ? user : data.getAsJsonArray("cities").get(0).getAsJsonObject());
    }

    /** A place's [lat, lng]: its "location", else its latitude and longitude. */
    static double[] location(JsonObject place) {
        if (place.has("location")) {
            JsonArray location = place.getAsJsonArray("location");
            return new double[]{location.get(0).getAsDouble(), location.get(1).getAsDouble()};
        }
        return new double[]{place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()};
    }

    /** A store as the lists show it: its tags, price tag, distance, item names, and whether it is open now. */
    private static JsonObject card(JsonObject data, JsonObject store, double[] point) {
        JsonObject card = store.deepCopy();
        card.remove("products");
        JsonArray tags = store.getAsJsonArray("famous_products_tags");
        StringBuilder tagText = new StringBuilder();
        for (JsonElement tag : tags) {
            tagText.append(tagText.length() > 0 ? ", " : "").append(tag.getAsString());
        }
        card.addProperty("tags", tagText.toString());
        card.addProperty("price_rating_tag", "$".repeat(store.get("price_rating").getAsInt()));
        card.addProperty("distance", Math.round(GoogleApi.metres(point, location(store)) / 1000 * 10) / 10.0);
        JsonArray itemNames = new JsonArray();
        for (JsonElement product : store.getAsJsonArray("products")) {
            for (JsonElement item : product.getAsJsonObject().getAsJsonArray("items")) {
                itemNames.add(item.getAsJsonObject().get("name"));
            }
        }
        card.add("product_item_name_list", itemNames);

        String timezone = find(data.getAsJsonArray("cities"), "id", store.get("city_id").getAsString()).get("timezone").getAsString();
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(timezone));
        String time = String.format("%02d:%02d", now.getHour(), now.getMinute());
        boolean open = false;
        String reOpenTime = "";
        for (JsonElement each : store.getAsJsonArray("store_time")) {
            JsonObject day = each.getAsJsonObject();
            if (day.get("day").getAsInt() != now.getDayOfWeek().getValue() % 7 || !day.get("is_store_open").getAsBoolean()) {
                continue;
            }
            open = day.get("is_store_open_full_time").getAsBoolean();
            for (JsonElement slot : day.getAsJsonArray("day_time")) {
                String opens = slot.getAsJsonObject().get("store_open_time").getAsString();
                String closes = slot.getAsJsonObject().get("store_close_time").getAsString();
                open |= opens.compareTo(time) <= 0 && time.compareTo(closes) < 0;
                if (reOpenTime.isEmpty() && opens.compareTo(time) > 0) {
                    reOpenTime = opens;
                }
            }
        }
        card.addProperty("is_store_closed", !open);
        card.addProperty("re_open_time", open ? "" : reOpenTime);
        return card;
    }
}
