// Stand-in server: courier orders: a city's vehicles ("vehicles"), whether its courier serves a place (within the city's courier_radius_km), and invoices priced from the distance and time (metres and seconds, as Google gives them) with the vehicle's prices, kept in "order_payments" for the payment.
package standin;

import static standin.ApiServer.failure;
import static standin.ApiServer.find;
import static standin.ApiServer.success;
import static standin.ApiServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class CourierApi {
    static final int ERROR_NOT_SERVED = 964;

    static void register(ApiServer server) {
        JsonObject data = server.data;

        server.on("getVehiclesList", request -> {
            JsonObject answer = success();
            answer.add("admin_vehicles", where(where(data.getAsJsonArray("vehicles"), "city_id", request.field("city_id")),
                    "delivery_type", request.field("delivery_type")));
            return answer;
        });

        server.on("checkCourierDeliveryAvailable", request -> {
            JsonObject city = find(data.getAsJsonArray("cities"), "id", request.field("city_id"));
            double[] point = {Double.parseDouble(request.field("latitude")), Double.parseDouble(request.field("longitude"))};
            if (city == null || GoogleApi.metres(point, HomeApi.location(city)) > city.get("courier_radius_km").getAsDouble() * 1000) {
                return failure(ERROR_NOT_SERVED);
            }
            return success();
        });

        // a parcel's invoice: the chosen vehicle's fare for the trip
        server.on("getCourierOrderInvoice", request -> {
            JsonObject vehicle = find(data.getAsJsonArray("vehicles"), "_id", request.field("vehicle_id"));
            JsonObject cart = find(data.getAsJsonArray("carts"), "_id", request.field("cart_id"));
            if (vehicle == null || cart == null) {
                return failure(CartApi.ERROR_NOT_FOUND);
            }
            JsonObject payment = fare(data, vehicle, request);
            payment.addProperty("total", payment.get("new_delivery_fees").getAsDouble() + payment.get("new_service_fees").getAsDouble());
            JsonObject answer = success();
            answer.add("order_payment", payment);
            answer.add("currency", find(data.getAsJsonArray("cities"), "id", request.field("city_id")).get("currency_sign"));
            answer.addProperty("is_use_distance_calculation", true);
            return answer;
        });

        // a store's order that the city's courier delivers: its items, the courier's fare and the tip
        server.on("getDeliveryInvoice", request -> {
            JsonObject store = find(data.getAsJsonArray("stores"), "id", request.field("store_id"));
            JsonObject cart = CartApi.cart(data, request);
            if (store == null || cart == null) {
                return failure(CartApi.ERROR_NOT_FOUND);
            }
            JsonObject city = find(data.getAsJsonArray("cities"), "id", store.get("city_id").getAsString());
            JsonObject vehicle = find(data.getAsJsonArray("vehicles"), "city_id", city.get("id").getAsString());
            JsonObject payment = fare(data, vehicle, request);
            double items = Double.parseDouble(request.field("total_cart_price"));
            double tip = Double.parseDouble(request.field("tip_amount"));
            if (city.get("tip_type").getAsInt() != 0) {
                tip = items * tip / 100;
            }
            payment.addProperty("total_order_price", items);
            payment.addProperty("tip_amount", tip);
            payment.addProperty("total", payment.get("new_delivery_fees").getAsDouble()
                    + payment.get("new_service_fees").getAsDouble() + items + tip);
            JsonObject answer = success();
            answer.add("order_payment", payment);
            answer.add("currency", city.get("currency_sign"));
            answer.add("is_tax_included", request.body.get("is_tax_included"));
            answer.add("is_allow_user_to_give_tip", city.get("is_allow_user_to_give_tip"));
            answer.add("tip_type", city.get("tip_type"));
            return answer;
        });
    }

    /**
     * A new order payment with the vehicle's fare for total_distance metres and
     * total_time seconds: base price, price per km and per minute, at least the minimum fare; and its service fees.
     */
    private static JsonObject fare(JsonObject data, JsonObject vehicle, ApiServer.Request request) {
        double km = Double.parseDouble(request.field("total_distance")) / 1000;
        double minutes = Double.parseDouble(request.field("total_time")) / 60;
        double fare = round(vehicle.get("base_price").getAsDouble() + vehicle.get("price_per_km").getAsDouble() * km
                + vehicle.get("price_per_minute").getAsDouble() * minutes);
        double minimum = vehicle.get("min_fare").getAsDouble();
        JsonArray payments = data.getAsJsonArray("order_payments");
        JsonObject payment = new JsonObject();
        payment.addProperty("id", "op" + (payments.size() + 1));
        payment.addProperty("distance_price", round(vehicle.get("price_per_km").getAsDouble() * km));
        payment.addProperty("new_delivery_fees", Math.max(fare, minimum));
        payment.addProperty("min_fare_applied", fare < minimum);
        payment.add("new_service_fees", vehicle.get("service_fees"));
        payment.addProperty("total_distance", round(km));
        payment.addProperty("total_time", Math.round(minutes));
        payments.add(payment);
        return payment;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }



}
