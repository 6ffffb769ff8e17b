// Stand-in server: payments (the city's "payment_gateways", the user's "cards", the charges in "payment_intents"), the user's wallet ("wallet", "is_use_wallet", "wallet_history") and the order made from the user's cart into "orders"; billing declines: a charge the server makes itself is declined, a Stripe intent is paid only as the app's Stripe stand-in confirms it.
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
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.UUID;

/**
 * A payment of the cart: its total is the invoice the app pays (order_payment_id) where the server made one (a
 * courier order's, in "order_payments"), else the cart's cart_order_total_price and cart_order_total_tax_price less
 * its promo_payment (when the cart has one); the wallet pays what it can when the user uses it, the gateway the rest:
 * cash on delivery, a Stripe card through an intent the app confirms, the web card gateway (613602…) by charging the
 * card once the user gives the code it asks for. createOrder then makes the order, takes the wallet's part and
 * empties the cart.
 */
final class PaymentApi {
    static final String STRIPE = "58b0eec6a5739aa8f02a4db9", WEB_CARD = "613602def1d028b84bf85ae6", CASH = "0";
    static final int ERROR_NO_CARD = 951, ERROR_DECLINED = 952, ERROR_NOT_PAID = 953, ERROR_NO_GATEWAY = 954,
            ERROR_CARD_NOT_FOUND = 955;
    static final int MESSAGE_CARD_ADDED = 951, MESSAGE_CARD_DELETED = 952, MESSAGE_PAID = 953, MESSAGE_ORDER_PLACED = 954,
            MESSAGE_WALLET_TOPPED_UP = 955;
    /** Wallet history reasons: a top-up by card, an order charged. */
    private static final int TOP_UP_BY_CARD = 2, ORDER_CHARGED = 4;
    private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private interface UserEndpoint {
        JsonElement answer(JsonObject user, ApiServer.Request request);
    }

    static void register(ApiServer server) {
        JsonObject data = server.data;

        onUser(server, "getPaymentGateway", (user, request) -> {
            JsonObject city = find(data.getAsJsonArray("cities"), "id", request.field("city_id"));
            if (city == null) {
                city = find(data.getAsJsonArray("cities"), "city_code", request.field("city_code"));
            }
            if (city == null) {
                return failure(ERROR_NO_GATEWAY);
            }
            JsonArray gateways = new JsonArray();
            for (JsonElement each : data.getAsJsonArray("payment_gateways")) {
                JsonObject gateway = each.getAsJsonObject().deepCopy();
                if (gateway.remove("city_ids").getAsJsonArray().contains(city.get("id"))) {
                    gateways.add(gateway);
                }
            }
            JsonObject answer = success();
            answer.add("payment_gateway", gateways);
            answer.add("is_cash_payment_mode", city.get("is_cash_payment_mode"));
            answer.addProperty("is_use_wallet", CartApi.flag(user, "is_use_wallet"));
            answer.add("wallet", user.get("wallet"));
            answer.add("wallet_currency_code", user.get("wallet_currency_code"));
            return answer;
        });

        onUser(server, "toggleWalletUse", (user, request) -> {
            user.addProperty("is_use_wallet", Boolean.parseBoolean(request.field("is_use_wallet")));
            JsonObject answer = success();
            answer.add("is_wallet_use", user.get("is_use_wallet"));
            return answer;
        });

        onUser(server, "payOrderPayment", (user, request) -> {
            JsonObject invoice = find(data.getAsJsonArray("order_payments"), "id", request.field("order_payment_id"));
            JsonObject cart = find(data.getAsJsonArray("carts"), "user_id", user.get("id").getAsString());
            if (cart == null || invoice == null && cart.getAsJsonArray("products").size() == 0) {
                return failure(CartApi.ERROR_CART_EMPTY);
            }
            double total = invoice != null ? invoice.get("total").getAsDouble()
                    : number(cart, "cart_order_total_price") + number(cart, "cart_order_total_tax_price") - number(cart, "promo_payment");
            double walletPart = CartApi.flag(user, "is_use_wallet") ? Math.max(0, Math.min(user.get("wallet").getAsDouble(), total)) : 0;
            boolean cash = CASH.equals(request.field("payment_id"));
            JsonObject payment = invoice != null ? invoice.deepCopy() : new JsonObject();
            if (invoice == null) {
                payment.addProperty("total_order_price", number(cart, "cart_order_total_price"));
                payment.addProperty("total_store_tax_price", number(cart, "cart_order_total_tax_price"));
                payment.addProperty("promo_payment", number(cart, "promo_payment"));
            }
            payment.addProperty("total", total);
            payment.addProperty("wallet_payment", walletPart);
            payment.addProperty("user_pay_payment", total - walletPart);
            payment.addProperty("payment_mode_cash", cash);
            payment.addProperty("is_paid", cash || walletPart == total);
            cart.add("order_payment", payment);
            if (!payment.get("is_paid").getAsBoolean()) {
                return charge(data, user, request.field("payment_id"), total - walletPart, "order");
            }
            JsonObject answer = success(MESSAGE_PAID);
            answer.addProperty("is_payment_paid", true);
            return answer;
        });

        onUser(server, "getStripPaymentIntentWallet", (user, request) ->
                charge(data, user, request.field("payment_id"), Double.parseDouble(request.field("amount")), "wallet"));

        // the web card gateway's charge, given the code it asked for: declined
        onUser(server, "sendPayStackRequiredDetails", (user, request) -> {
            JsonObject intent = intent(data, user, request.field("reference"), null);
            if (intent == null) {
                return failure(ERROR_NOT_PAID);
            }
            intent.addProperty("used", true);
            return failure(ERROR_DECLINED);
        });

        // a top-up confirmed through Stripe: the wallet takes the intent's amount
        onUser(server, "getAddWalletAmount", (user, request) -> {
            JsonObject intent = intent(data, user, request.field("payment_intent_id"), "wallet");
            if (intent == null) {
                return failure(ERROR_NOT_PAID);
            }
            intent.addProperty("used", true);
            addToWallet(user, intent.get("amount").getAsDouble(), TOP_UP_BY_CARD, "Top-up by card");
            JsonObject answer = success(MESSAGE_WALLET_TOPPED_UP);
            answer.add("wallet", user.get("wallet"));
            answer.add("wallet_currency_code", user.get("wallet_currency_code"));
            return answer;
        });

        onUser(server, "createOrder", (user, request) -> {
            JsonObject cart = find(data.getAsJsonArray("carts"), "user_id", user.get("id").getAsString());
            JsonObject payment = cart == null ? null : cart.getAsJsonObject("order_payment");
            JsonObject intent = intent(data, user, request.field("payment_intent_id"), "order");
            if (payment == null || !payment.get("is_paid").getAsBoolean() && intent == null) {
                return failure(ERROR_NOT_PAID);
            }
            if (intent != null) {
                intent.addProperty("used", true);
            }
            return success(order(server, user, cart, request));
        });

        onUser(server, "getAllCreditCards", (user, request) -> {
            JsonObject answer = success();
            answer.add("cards", where(where(data.getAsJsonArray("cards"), "user_id", user.get("id").getAsString()),
                    "payment_id", request.field("payment_gateway_id")));
            return answer;
        });

        // a card saved through the gateway becomes its default
        onUser(server, "getAddCreditCard", (user, request) -> {
            JsonObject card = new JsonObject();
            card.addProperty("_id", "card_" + request.field("payment_method"));
            card.add("user_id", user.get("id"));
            for (String key : new String[]{"payment_id", "payment_method", "last_four", "card_type", "name"}) {
                card.add(key, request.body.get(key));
            }
            data.getAsJsonArray("cards").add(card);
            return makeDefault(data, card, MESSAGE_CARD_ADDED);
        });

        onUser(server, "selectCreditCard", (user, request) -> {
            JsonObject card = card(data, user, request.field("card_id"));
            return card == null ? failure(ERROR_CARD_NOT_FOUND) : makeDefault(data, card, 0);
        });

        onUser(server, "deleteCreditCard", (user, request) -> {
            JsonObject card = card(data, user, request.field("card_id"));
            if (card == null) {
                return failure(ERROR_CARD_NOT_FOUND);
            }
            data.getAsJsonArray("cards").remove(card);
            return success(MESSAGE_CARD_DELETED);
        });

        // saving a card: a Stripe SetupIntent the app confirms, or the web card gateway's page
        onUser(server, "getStripSetupIntent", (user, request) -> {
            String id = UUID.randomUUID().toString().replace("-", "");
            JsonObject answer = success();
            if (STRIPE.equals(request.field("payment_id"))) {
                answer.addProperty("client_secret", "seti_" + id + "_secret_" + UUID.randomUUID().toString().replace("-", ""));
            } else if (WEB_CARD.equals(request.field("payment_id"))) {
                answer.addProperty("authorization_url", server.url() + "api/authorizeCard?reference=" + id);
            } else {
                return failure(ERROR_NO_GATEWAY);
            }
            return answer;
        });

        // the web card gateway's page, where the card is authorised: declined
        server.on("authorizeCard", request -> failure(ERROR_DECLINED));
    }

    /**
     * A charge of the user's default card of the gateway: a Stripe intent for the app to confirm, or the web card
     * gateway asking for the code its charge needs (its reference names the charge).
     */
    private static JsonObject charge(JsonObject data, JsonObject user, String gateway, double amount, String purpose) {
        if (!STRIPE.equals(gateway) && !WEB_CARD.equals(gateway)) {
            return failure(ERROR_NO_GATEWAY);
        }
        JsonObject card = null;
        for (JsonElement each : data.getAsJsonArray("cards")) {
            JsonObject candidate = each.getAsJsonObject();
            if (candidate.get("user_id").equals(user.get("id")) && candidate.get("payment_id").getAsString().equals(gateway)
                    && candidate.get("is_default").getAsBoolean()) {
                card = candidate;
            }
        }
        if (card == null) {
            return failure(ERROR_NO_CARD);
        }
        JsonObject intent = new JsonObject();
        String id = (STRIPE.equals(gateway) ? "pi_" : "ref_") + UUID.randomUUID().toString().replace("-", "");
        intent.addProperty("id", id);
        intent.add("user_id", user.get("id"));
        intent.addProperty("amount", amount);
        intent.addProperty("purpose", purpose);
        intent.addProperty("used", false);
        data.getAsJsonArray("payment_intents").add(intent);
        JsonObject answer = success();
        if (STRIPE.equals(gateway)) {
            answer.addProperty("client_secret", id + "_secret_" + UUID.randomUUID().toString().replace("-", ""));
            answer.add("payment_method", card.get("payment_method"));
        } else {
            answer.addProperty("success", false);
            answer.addProperty("required_param", "otp");
            answer.addProperty("reference", id);
        }
        return answer;
    }

    /** The user's unused charge of this id (and purpose, when given). */
    private static JsonObject intent(JsonObject data, JsonObject user, String id, String purpose) {
        JsonObject intent = find(data.getAsJsonArray("payment_intents"), "id", id);
        return intent != null && intent.get("user_id").equals(user.get("id")) && !intent.get("used").getAsBoolean()
                && (purpose == null || intent.get("purpose").getAsString().equals(purpose)) ? intent : null;
    }

    /** The order of the cart as paid, in the shape of "orders"; the wallet's part is taken and the cart emptied. */
    private static JsonObject order(ApiServer server, JsonObject user, JsonObject cart, ApiServer.Request request) {
        JsonArray orders = server.data.getAsJsonArray("orders");
        int uniqueId = 1;
        for (JsonElement each : orders) {
            uniqueId = Math.max(uniqueId, each.getAsJsonObject().get("unique_id").getAsInt() + 1);
        }
        JsonObject pickup = cart.getAsJsonArray("pickup_addresses").get(0).getAsJsonObject();
        JsonElement storeId = cart.get("store_id");
        JsonObject store = storeId == null || storeId.isJsonNull() ? null : find(server.data.getAsJsonArray("stores"), "id", storeId.getAsString());
        JsonObject storeDetail = new JsonObject();
        storeDetail.add("_id", storeId);
        storeDetail.add("name", store != null ? store.get("name") : pickup.getAsJsonObject("user_details").get("name"));

        JsonObject payment = cart.getAsJsonObject("order_payment");
        payment.remove("is_paid");
        if (!payment.has("id")) {
            double metres = GoogleApi.metres(HomeApi.location(pickup),
                    HomeApi.location(cart.getAsJsonArray("destination_addresses").get(0).getAsJsonObject()));
            payment.addProperty("id", "op" + uniqueId);
            payment.addProperty("total_time", Math.max(1, Math.round(metres / GoogleApi.METRES_PER_SECOND / 60)));
            payment.addProperty("total_distance", metres / 1000);
        }
        double walletPart = payment.get("wallet_payment").getAsDouble();
        if (walletPart > 0) {
            addToWallet(user, -walletPart, ORDER_CHARGED, "Order " + uniqueId);
        }
        JsonObject order = new JsonObject();
        order.addProperty("_id", "o" + uniqueId);
        order.addProperty("unique_id", uniqueId);
        order.add("user_id", user.get("id"));
        order.addProperty("created_at", UTC.format(Instant.now()));
        order.addProperty("order_status", OrderApi.PLACED);
        order.add("store_detail", storeDetail);
        order.add("pickup_addresses", cart.get("pickup_addresses"));
        order.add("destination_addresses", cart.get("destination_addresses"));
        order.add("total_time", payment.get("total_time"));
        order.add("currency", find(server.data.getAsJsonArray("cities"), "id", cart.get("city_id").getAsString()).get("currency_sign"));
        order.add("tax_included", cart.get("is_tax_included"));
        order.addProperty("is_user_show_invoice", false);
        order.add("order_payment", payment);
        order.addProperty("user_rating_to_provider", 0);
        order.addProperty("user_rating_to_store", 0);
        JsonArray images = new JsonArray();
        for (byte[] image : request.files.getOrDefault("image_url", Collections.emptyList())) {
            images.add(ProfileApi.keepFile(server, "courier_images/o" + uniqueId, image));
        }
        order.add("courier_images", images);
        for (String key : new String[]{"delivery_type", "vehicle_id", "is_allow_contactless_delivery", "is_schedule_order",
                "order_start_at", "order_start_at2"}) {
            if (request.body.has(key)) {
                order.add(key, request.body.get(key));
            }
        }
        orders.add(order);
        cart.add("products", new JsonArray());
        cart.remove("order_payment");
        JsonObject answer = new JsonObject();
        answer.addProperty("message", MESSAGE_ORDER_PLACED);
        return answer;
    }

    /** Adds (or, negative, takes) an amount to the user's wallet, with its line in the wallet's history. */
    private static void addToWallet(JsonObject user, double amount, int reason, String description) {
        double wallet = user.get("wallet").getAsDouble() + amount;
        user.addProperty("wallet", wallet);
        if (!user.has("wallet_history")) {
            user.add("wallet_history", new JsonArray());
        }
        JsonArray history = user.getAsJsonArray("wallet_history");
        JsonObject change = new JsonObject();
        change.addProperty("unique_id", history.size() + 1);
        change.addProperty("wallet_comment_id", reason);
        change.addProperty("wallet_status", amount > 0 ? 1 : 2);
        change.addProperty("added_wallet", Math.abs(amount));
        change.addProperty("total_wallet_amount", wallet);
        change.addProperty("wallet_description", description);
        change.add("from_currency_code", user.get("wallet_currency_code"));
        change.add("to_currency_code", user.get("wallet_currency_code"));
        change.addProperty("current_rate", 1.0);
        change.addProperty("created_at", UTC.format(Instant.now()));
        history.add(change);
    }

    /** Makes the card the only default of its user's cards of its gateway. */
    private static JsonObject makeDefault(JsonObject data, JsonObject card, int message) {
        for (JsonElement each : data.getAsJsonArray("cards")) {
            JsonObject other = each.getAsJsonObject();
            if (other.get("user_id").equals(card.get("user_id")) && other.get("payment_id").equals(card.get("payment_id"))) {
                other.addProperty("is_default", other == card);
            }
        }
        JsonObject answer = success(message);
        answer.add("card", card);
        return answer;
    }

    private static JsonObject card(JsonObject data, JsonObject user, String cardId) {
        JsonObject card = find(data.getAsJsonArray("cards"), "_id", cardId);
        return card != null && card.get("user_id").equals(user.get("id")) ? card : null;
    }

    private static double number(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsDouble() : 0;
    }

    /** An endpoint of the user whose id and token the request carries. */
    private static void onUser(ApiServer server, String name, UserEndpoint endpoint) {
        server.on(name, request -> {
            JsonObject user = user(server.data, request.field("user_id"), request.field("server_token"));
            if (user == null) {
                return failure(AccountApi.ERROR_INVALID_TOKEN);
            }
            return endpoint.answer(user, request);
        });
    }




}
