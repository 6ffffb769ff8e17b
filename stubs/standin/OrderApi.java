// Stand-in server: the orders (the seed's "orders", each of a user, with its store, addresses and payment; the provider who takes it comes from "providers"): current orders and history, an order's status, invoice and ratings, the masked call to its provider (kept in "calls"), and its progress: each poll about a current order moves it one step.
package standin;

import static standin.ApiServer.failure;
import static standin.ApiServer.find;
import static standin.ApiServer.success;
import static standin.ApiServer.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OrderApi {
    static final int ERROR_NO_ORDER = 901, ERROR_NO_PROVIDER = 902, ERROR_NOT_DELIVERED = 903;
    static final int MESSAGE_FEEDBACK = 901;
    /** Order statuses; 100 and above are cancellations. */
    static final int PLACED = 1, ACCEPTED = 3, READY = 5, ON_THE_WAY = 19, DELIVERED = 25;
    /** How far a provider drives between two polls: 5 s at 30 km/h. */
    private static final double STEP_METRES = GoogleApi.METRES_PER_SECOND * 5;

    private interface OrderEndpoint {
        JsonElement answer(JsonObject order, JsonObject user, ApiServer.Request request);
    }

    static void register(ApiServer server) {
        server.on("getOrders", request -> list(server, request, false));
        server.on("getOrdersHistory", request -> list(server, request, true));
        onOrder(server, "getOrderStatus", (order, user, request) -> {
            advance(server, order);
            JsonObject answer = success(order.deepCopy());
            JsonObject provider = provider(server, order);
            if (provider != null) {
                JsonObject shown = new JsonObject();
                shown.addProperty("name", provider.get("first_name").getAsString() + " " + provider.get("last_name").getAsString());
                shown.add("image_url", provider.get("image_url"));
                answer.add("provider", shown);
            }
            return answer;
        });
        onOrder(server, "getOrderHistoryDetail", (order, user, request) -> {
            JsonObject answer = success();
            answer.add("order_detail", order);
            answer.add("provider_detail", provider(server, order));
            answer.add("store", order.get("store_detail"));
            answer.add("order_payment_detail", order.get("order_payment"));
            JsonObject cart = new JsonObject();
            cart.add("destination_addresses", order.get("destination_addresses"));
            cart.add("tax_included", order.get("tax_included"));
            answer.add("cart_detail", cart);
            answer.add("currency", order.get("currency"));
            return answer;
        });
        onOrder(server, "getProviderLocation", (order, user, request) -> {
            advance(server, order);
            JsonObject provider = provider(server, order);
            if (provider == null) {
                return failure(ERROR_NO_PROVIDER);
            }
            JsonObject answer = success();
            answer.add("provider_location", order.get("provider_location"));
            answer.add("bearing", order.get("bearing"));
            answer.add("map_pin_image_url", provider.get("map_pin_image_url"));
            return answer;
        });
        onOrder(server, "twilioCall", (order, user, request) -> {
            JsonObject provider = provider(server, order);
            if (provider == null) {
                return failure(ERROR_NO_PROVIDER);
            }
            JsonObject call = new JsonObject();
            call.add("order_id", order.get("_id"));
            call.addProperty("from", user.get("country_phone_code").getAsString() + user.get("phone").getAsString());
            call.addProperty("to", provider.get("country_phone_code").getAsString() + provider.get("phone").getAsString());
            server.data.getAsJsonArray("calls").add(call);
            return success();
        });
        onOrder(server, "getInvoice", (order, user, request) -> {
            JsonObject answer = success();
            answer.add("order_payment", order.get("order_payment"));
            answer.add("currency", order.get("currency"));
            answer.add("is_tax_included", order.get("tax_included"));
            return answer;
        });
        onOrder(server, "setShowInvoice", (order, user, request) -> {
            order.addProperty("is_user_show_invoice", Boolean.parseBoolean(request.field("is_user_show_invoice")));
            return success();
        });
        onOrder(server, "setFeedbackProvider", (order, user, request) -> rate(order, request, "provider"));
        onOrder(server, "setFeedbackStore", (order, user, request) -> rate(order, request, "store"));
    }

    /** The user's current orders, each moved a step, or the finished ones made from start_date to end_date (yyyy-MM-dd; empty: no limit). */
    private static JsonElement list(ApiServer server, ApiServer.Request request, boolean history) {
        JsonObject user = user(server.data, request);
        if (user == null) {
            return failure(AccountApi.ERROR_INVALID_TOKEN);
        }
        String start = request.field("start_date"), end = request.field("end_date");
        JsonArray orders = new JsonArray();
        for (JsonElement element : server.data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            String day = order.get("created_at").getAsString().substring(0, 10);
            if (!order.get("user_id").equals(user.get("id")) || finished(order) != history
                    || history && (start != null && !start.isEmpty() && day.compareTo(start) < 0
                    || end != null && !end.isEmpty() && day.compareTo(end) > 0)) {
                continue;
            }
            if (!history) {
                advance(server, order);
            }
            orders.add(order);
        }
        JsonObject answer = success();
        answer.add("orders", orders);
        return answer;
    }

    /** An endpoint about one order (order_id) of the user whose id and token the request carries. */
    private static void onOrder(ApiServer server, String name, OrderEndpoint endpoint) {
        server.on(name, request -> {
            JsonObject user = user(server.data, request);
            if (user == null) {
                return failure(AccountApi.ERROR_INVALID_TOKEN);
            }
            for (JsonElement element : server.data.getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (order.get("_id").getAsString().equals(request.field("order_id")) && order.get("user_id").equals(user.get("id"))) {
                    return endpoint.answer(order, user, request);
                }
            }
            return failure(ERROR_NO_ORDER);
        });
    }


    private static JsonObject provider(ApiServer server, JsonObject order) {
        return order.has("provider_id") ? find(server.data.getAsJsonArray("providers"), "_id", order.get("provider_id").getAsString()) : null;
    }

    private static boolean finished(JsonObject order) {
        int status = order.get("order_status").getAsInt();
        return status == DELIVERED || status >= 100;
    }

    /**
     * One poll's progress: placed, accepted, ready (the first provider takes it at the pickup), on the way, where
     * each poll drives the provider a step straight towards the destination, and delivered on arrival.
     */
    private static void advance(ApiServer server, JsonObject order) {
        int status = order.get("order_status").getAsInt();
        if (status == PLACED) {
            order.addProperty("order_status", ACCEPTED);
        } else if (status == ACCEPTED) {
            order.add("provider_id", server.data.getAsJsonArray("providers").get(0).getAsJsonObject().get("_id"));
            order.add("provider_location", location(order, "pickup_addresses").deepCopy());
            order.addProperty("bearing", 0);
            order.addProperty("order_status", READY);
        } else if (status == READY) {
            order.addProperty("order_status", ON_THE_WAY);
        } else if (status == ON_THE_WAY) {
            double[] from = point(order.getAsJsonArray("provider_location")), to = point(location(order, "destination_addresses"));
            double part = Math.min(1, STEP_METRES / GoogleApi.metres(from, to));
            JsonArray at = new JsonArray();
            at.add(from[0] + (to[0] - from[0]) * part);
            at.add(from[1] + (to[1] - from[1]) * part);
            order.add("provider_location", at);
            order.addProperty("bearing", bearing(from, point(at)));
            if (part == 1) {
                order.addProperty("order_status", DELIVERED);
            }
        }
    }

    private static JsonArray location(JsonObject order, String addresses) {
        return order.getAsJsonArray(addresses).get(0).getAsJsonObject().getAsJsonArray("location");
    }

    private static double[] point(JsonArray location) {
        return new double[]{location.get(0).getAsDouble(), location.get(1).getAsDouble()};
    }

    /** The compass direction from one [lat, lng] point to another, in degrees. */
    private static double bearing(double[] from, double[] to) {
        double dLng = Math.toRadians(to[1] - from[1]), lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(to[0]);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The user's rating and review of the order's provider or store, once it is delivered. */
    private static JsonElement rate(JsonObject order, ApiServer.Request request, String whom) {
        if (order.get("order_status").getAsInt() != DELIVERED) {
            return failure(ERROR_NOT_DELIVERED);
        }
        order.addProperty("user_rating_to_" + whom, Double.parseDouble(request.field("user_rating_to_" + whom)));
        order.addProperty("user_review_to_" + whom, request.field("user_review_to_" + whom));
        return success(MESSAGE_FEEDBACK);
    }


}
