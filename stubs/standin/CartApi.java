// Stand-in server: a store's menu and an item's options (the seed's "stores"), the cart of a user or of a guest's cart token (kept in "carts") with its promo code ("promo_codes") and a store's delivery times, and a store's reviews ("reviews", and the orders' store ratings) with their likes.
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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

final class CartApi {
    static final int ERROR_NOT_FOUND = 961, ERROR_CART_EMPTY = 962, ERROR_OTHER_STORE = 968, ERROR_NO_REVIEW = 971;
    static final int ERROR_PROMO_INVALID = 985, ERROR_PROMO_MIN_AMOUNT = 986, ERROR_PROMO_MIN_ITEMS = 987;

    static void register(ApiServer server) {
        JsonObject data = server.data;

        server.on("getStoreProductList", request -> {
            JsonObject store = find(data.getAsJsonArray("stores"), "id", request.field("store_id"));
            if (store == null) {
                return failure(ERROR_NOT_FOUND);
            }
            JsonObject answer = success();
            answer.add("products", store.get("products"));
            answer.add("product_groups", store.has("product_groups") ? store.get("product_groups") : new JsonArray());
            return answer;
        });

        server.on("getItemSpecificationlist", request -> {
            JsonObject store = find(data.getAsJsonArray("stores"), "id", request.field("store_id"));
            JsonObject item = store == null ? null : item(store, request.field("item_id"));
            if (item == null) {
                return failure(ERROR_NOT_FOUND);
            }
            JsonObject answer = success();
            answer.addProperty("delivery_type", deliveryType(data, store));
            answer.add("specifications", item.get("specifications"));
            return answer;
        });

        // the whole cart as the app sends it: it replaces what the owner's cart held, with each product's
        // and item's catalogue details beside it; a cart holding another store's items refuses it
        server.on("addItemInCart", request -> {
            if (!isOwner(data, request)) {
                return failure(AccountApi.ERROR_INVALID_TOKEN);
            }
            if (isEmpty(request.field("store_id"))) {
                return courierOrder(data, request);
            }
            JsonObject store = find(data.getAsJsonArray("stores"), "id", request.field("store_id"));
            if (store == null) {
                return failure(ERROR_NOT_FOUND);
            }
            JsonObject cart = cart(data, request);
            if (cart != null && cart.getAsJsonArray("products").size() > 0 && !cart.get("store_id").equals(store.get("id"))) {
                return failure(ERROR_OTHER_STORE);
            }
            JsonArray products = request.body.getAsJsonArray("products").deepCopy();
            for (JsonElement each : products) {
                JsonObject product = each.getAsJsonObject();
                JsonObject catalogue = findIn(store.getAsJsonArray("products"), "product_detail", "id", product.get("product_id").getAsString());
                if (catalogue == null) {
                    return failure(ERROR_NOT_FOUND);
                }
                product.add("cart_product_item_detail", catalogue.get("product_detail"));
                for (JsonElement line : product.getAsJsonArray("items")) {
                    JsonObject item = item(store, line.getAsJsonObject().get("item_id").getAsString());
                    if (item == null) {
                        return failure(ERROR_NOT_FOUND);
                    }
                    line.getAsJsonObject().add("product_item", item);
                }
            }
            if (cart == null) {
                cart = newCart(data);
            }
            for (String key : new String[]{"user_id", "cart_unique_token", "store_id",
                    "tax_details", "pickup_addresses", "destination_addresses", "cart_order_total_price",
                    "cart_order_total_tax_price", "total_cart_amout_without_tax"}) {
                cart.add(key, request.body.get(key));
            }
            // the store's own tax settings, which the app sends only as an earlier cart gave them
            cart.addProperty("is_tax_included", flag(store, "tax_included"));
            cart.addProperty("is_use_item_tax", flag(store, "use_item_tax"));
            cart.add("products", products);
            cart.add("city_id", store.get("city_id"));
            cart.addProperty("delivery_type", deliveryType(data, store));
            reprice(data, cart);
            return cartAnswer(cart);
        });

        server.on("getCart", request -> {
            JsonObject cart = isOwner(data, request) ? cart(data, request) : null;
            if (cart == null || cart.getAsJsonArray("products").size() == 0) {
                return failure(ERROR_CART_EMPTY);
            }
            JsonObject store = find(data.getAsJsonArray("stores"), "id", cart.get("store_id").getAsString());
            JsonObject answer = success();
            answer.add("cart_id", cart.get("_id"));
            answer.add("city_id", cart.get("city_id"));
            answer.add("currency", find(data.getAsJsonArray("cities"), "id", cart.get("city_id").getAsString()).get("currency_sign"));
            answer.addProperty("delivery_type", cart.get("delivery_type").getAsString());
            answer.add("tax_included", cart.get("is_tax_included"));
            answer.add("use_item_tax", cart.get("is_use_item_tax"));
            answer.addProperty("total_taxes", store.has("total_taxes") ? store.get("total_taxes").getAsDouble() : 0);
            answer.add("tax_details", cart.get("tax_details"));
            answer.add("langs", store.get("langs"));
            answer.add("pickup_addresses", cart.get("pickup_addresses"));
            answer.add("destination_addresses", cart.get("destination_addresses"));
            JsonObject content = new JsonObject();
            content.add("products", cart.get("products"));
            content.add("destination_addresses", cart.get("destination_addresses"));
            content.add("tax_included", cart.get("is_tax_included"));
            answer.add("cart", content);
            JsonObject shown = store.deepCopy();
            shown.remove("products");
            answer.add("store", shown);
            answer.add("promo_code_name", cart.get("promo_code_name"));
            answer.add("promo_payment", cart.get("promo_payment"));
            return answer;
        });

        server.on("clearCart", request -> {
            if (!isOwner(data, request)) {
                return failure(AccountApi.ERROR_INVALID_TOKEN);
            }
            JsonObject cart = cart(data, request);
            if (cart != null) {
                cart.add("products", new JsonArray());
                reprice(data, cart);
            }
            return success();
        });

        server.on("updateItemQuantity", request -> {
            JsonObject cart = isOwner(data, request) ? cart(data, request) : null;
            JsonArray lines = lines(cart, request);
            if (lines == null) {
                return failure(ERROR_NOT_FOUND);
            }
            JsonObject line = lines.get(request.body.get("item_index").getAsInt()).getAsJsonObject();
            int quantity = request.body.get("quantity").getAsInt();
            line.addProperty("quantity", quantity);
            line.addProperty("total_item_and_specification_price", line.get("total_price").getAsDouble() * quantity);
            line.addProperty("total_item_tax", line.get("total_tax").getAsDouble() * quantity);
            reprice(data, cart);
            return success();
        });

        // a line out of the cart, and its product group with it once it has no line left
        server.on("removeItemFromCart", request -> {
            JsonObject cart = isOwner(data, request) ? cart(data, request) : null;
            JsonArray lines = lines(cart, request);
            if (lines == null) {
                return failure(ERROR_NOT_FOUND);
            }
            lines.remove(request.body.get("item_index").getAsInt());
            if (lines.size() == 0) {
                cart.getAsJsonArray("products").remove(request.body.get("product_index").getAsInt());
            }
            reprice(data, cart);
            return success();
        });

        // the promo codes of the cart's city and delivery
        server.on("getPromoCodeList", request -> {
            JsonObject cart = isOwner(data, request) ? cart(data, request) : null;
            if (cart == null || cart.getAsJsonArray("products").size() == 0) {
                return failure(ERROR_CART_EMPTY);
            }
            JsonObject store = find(data.getAsJsonArray("stores"), "id", cart.get("store_id").getAsString());
            JsonObject answer = success();
            answer.add("promo_codes", where(where(data.getAsJsonArray("promo_codes"), "city_id", store.get("city_id").getAsString()),
                    "delivery_id", store.get("delivery_id").getAsString()));
            return answer;
        });

        // a user's promo code on the cart, when the cart meets its terms
        server.on("applyPromoCode", request -> {
            JsonObject cart = user(data, request) == null ? null : cart(data, request);
            if (cart == null) {
                return failure(AccountApi.ERROR_INVALID_TOKEN);
            }
            JsonObject promo = find(data.getAsJsonArray("promo_codes"), "promo_code_name", request.field("promo_code_name"));
            int refusal = refusal(data, promo, cart);
            if (refusal != 0) {
                return failure(refusal);
            }
            cart.add("promo_id", promo.get("id"));
            reprice(data, cart);
            return success();
        });

        // the hours a store that takes scheduled orders delivers on a day (yyyy-MM-dd) within its opening
        // hours, those still to come in the store's city
        server.on("getTimeSlots", request -> {
            JsonObject store = find(data.getAsJsonArray("stores"), "id", request.field("store_id"));
            if (store == null || !flag(store, "is_taking_schedule_order")) {
                return failure(ERROR_NOT_FOUND);
            }
            LocalDate date = LocalDate.parse(request.field("date"));
            String zone = find(data.getAsJsonArray("cities"), "id", store.get("city_id").getAsString()).get("timezone").getAsString();
            LocalDateTime now = LocalDateTime.now(ZoneId.of(zone));
            JsonArray slots = new JsonArray();
            for (JsonElement each : store.getAsJsonArray("store_time")) {
                JsonObject day = each.getAsJsonObject();
                if (day.get("day").getAsInt() != date.getDayOfWeek().getValue() % 7 || !flag(day, "is_store_open")) {
                    continue;
                }
                for (JsonElement hours : day.getAsJsonArray("day_time")) {
                    int open = LocalTime.parse(hours.getAsJsonObject().get("store_open_time").getAsString()).toSecondOfDay();
                    int close = LocalTime.parse(hours.getAsJsonObject().get("store_close_time").getAsString()).toSecondOfDay();
                    for (int start = open; start < close; start += 3600) {
                        if (date.atStartOfDay().plusSeconds(start).isAfter(now)) {
                            JsonObject slot = new JsonObject();
                            slot.addProperty("store_open_time", LocalTime.ofSecondOfDay(start).toString());
                            slot.addProperty("store_close_time", LocalTime.ofSecondOfDay(Math.min(start + 3600, close)).toString());
                            slots.add(slot);
                        }
                    }
                }
            }
            JsonObject answer = success();
            answer.add("time_slots", slots);
            return answer;
        });

        // the cart's destination, from the delivery location screen: a user's cart moves for its user's session
        server.on("changeDeliveryAddress", request -> {
            JsonObject cart = find(data.getAsJsonArray("carts"), "_id", request.field("cart_id"));
            if (cart == null) {
                return failure(ERROR_NOT_FOUND);
            }
            String owner = cart.get("user_id").getAsString();
            if (!owner.isEmpty() && !(owner.equals(request.headers.get("userid"))
                    && user(data, owner, request.headers.get("token")) != null)) {
                return failure(AccountApi.ERROR_INVALID_TOKEN);
            }
            cart.add("destination_addresses", request.body.get("destination_addresses"));
            return success();
        });

        // the store's reviews, and the orders there the user (when logged in) has not rated yet
        server.on("getStoreReview", request -> {
            String storeId = request.field("store_id");
            JsonObject user = user(data, request);
            JsonArray reviews = where(data.getAsJsonArray("reviews"), "store_id", storeId), remaining = new JsonArray();
            for (JsonElement each : data.getAsJsonArray("orders")) {
                JsonObject order = each.getAsJsonObject();
                if (!order.getAsJsonObject("store_detail").get("_id").getAsString().equals(storeId)) {
                    continue;
                }
                if (rating(order) > 0) {
                    reviews.add(orderReview(data, order));
                } else if (user != null && order.get("user_id").equals(user.get("id"))
                        && order.get("order_status").getAsInt() == OrderApi.DELIVERED) {
                    JsonObject toRate = new JsonObject();
                    toRate.add("order_id", order.get("_id"));
                    toRate.add("order_unique_id", order.get("unique_id"));
                    remaining.add(toRate);
                }
            }
            JsonObject answer = success();
            answer.add("store_review_list", reviews);
            answer.add("remaining_review_list", remaining);
            return answer;
        });

        server.on("setUserReviewLikeAndDislike", request -> {
            JsonObject user = user(data, request);
            if (user == null) {
                return failure(AccountApi.ERROR_INVALID_TOKEN);
            }
            JsonObject review = find(data.getAsJsonArray("reviews"), "_id", request.field("review_id"));
            if (review == null) {
                review = find(data.getAsJsonArray("orders"), "_id", request.field("review_id"));
                if (review == null || rating(review) == 0) {
                    return failure(ERROR_NO_REVIEW);
                }
                orderReview(data, review);
            }
            JsonArray likes = review.getAsJsonArray("id_of_users_like_store_comment");
            JsonArray dislikes = review.getAsJsonArray("id_of_users_dislike_store_comment");
            likes.remove(user.get("id"));
            dislikes.remove(user.get("id"));
            if (Boolean.parseBoolean(request.field("is_user_clicked_like_store_review"))) {
                likes.add(user.get("id"));
            } else if (Boolean.parseBoolean(request.field("is_user_clicked_dislike_store_review"))) {
                dislikes.add(user.get("id"));
            }
            return success();
        });
    }

    /**
     * A courier order (no store): the cart takes its addresses, tracking number, city and delivery type as posted;
     * a store's cart that a courier delivers (delivery type 3) keeps its store and products.
     */
    private static JsonObject courierOrder(JsonObject data, ApiServer.Request request) {
        JsonObject cart = cart(data, request);
        if (cart == null) {
            cart = newCart(data);
        }
        if (!cart.has("delivery_type") || cart.get("delivery_type").getAsInt() != 3 || cart.getAsJsonArray("products").size() == 0) {
            for (String key : new String[]{"store_id", "city_id", "delivery_type"}) {
                cart.add(key, request.body.get(key));
            }
            cart.add("products", new JsonArray());
        }
        for (String key : new String[]{"user_id", "cart_unique_token", "is_tax_included", "is_use_item_tax", "tax_details",
                "pickup_addresses", "destination_addresses", "tracking_number"}) {
            cart.add(key, request.body.get(key));
        }
        return cartAnswer(cart);
    }

    /** A new cart, kept in "carts". */
    private static JsonObject newCart(JsonObject data) {
        JsonObject cart = new JsonObject();
        cart.addProperty("_id", "cart" + (data.getAsJsonArray("carts").size() + 1));
        data.getAsJsonArray("carts").add(cart);
        return cart;
    }

    /** The answer to a cart posted: its id, city and delivery type. */
    private static JsonObject cartAnswer(JsonObject cart) {
        JsonObject answer = success();
        answer.add("cart_id", cart.get("_id"));
        answer.add("city_id", cart.get("city_id"));
        answer.add("delivery_type", cart.get("delivery_type"));
        return answer;
    }

    /** The lines of the product group the request names (product_index, item_index), or null if it names no line. */
    private static JsonArray lines(JsonObject cart, ApiServer.Request request) {
        int product = request.body.get("product_index").getAsInt(), item = request.body.get("item_index").getAsInt();
        if (cart == null || product < 0 || product >= cart.getAsJsonArray("products").size()) {
            return null;
        }
        JsonArray lines = cart.getAsJsonArray("products").get(product).getAsJsonObject().getAsJsonArray("items");
        return item < 0 || item >= lines.size() ? null : lines;
    }

    /**
     * The cart's totals from its lines, as the app counts them, and the discount of its promo code
     * ("promo_payment", 0 without one) on the items' price; a promo the cart no longer meets is dropped.
     */
    private static void reprice(JsonObject data, JsonObject cart) {
        double price = 0, tax = 0;
        for (JsonElement each : cart.getAsJsonArray("products")) {
            JsonObject product = each.getAsJsonObject();
            double productPrice = 0, productTax = 0;
            for (JsonElement line : product.getAsJsonArray("items")) {
                productPrice += line.getAsJsonObject().get("total_item_and_specification_price").getAsDouble();
                productTax += line.getAsJsonObject().get("total_item_tax").getAsDouble();
            }
            product.addProperty("total_product_item_price", productPrice);
            product.addProperty("total_item_tax", productTax);
            price += productPrice;
            tax += productTax;
        }
        cart.addProperty("total_cart_amout_without_tax", price);
        cart.addProperty("cart_order_total_tax_price", tax);
        cart.addProperty("cart_order_total_price", flag(cart, "is_tax_included") ? price - tax : price);
        JsonObject promo = cart.has("promo_id") ? find(data.getAsJsonArray("promo_codes"), "id", cart.get("promo_id").getAsString()) : null;
        if (promo == null || refusal(data, promo, cart) != 0) {
            cart.remove("promo_id");
            cart.remove("promo_code_name");
            cart.addProperty("promo_payment", 0);
            return;
        }
        double value = promo.get("promo_code_value").getAsDouble();
        double discount = promo.get("promo_code_type").getAsInt() == 1 ? price * value / 100 : value;
        if (flag(promo, "is_promo_have_max_discount_limit")) {
            discount = Math.min(discount, promo.get("promo_code_max_discount_amount").getAsDouble());
        }
        cart.add("promo_code_name", promo.get("promo_code_name"));
        cart.addProperty("promo_payment", Math.min(discount, price));
    }

    /** Why the cart can't have the promo (an error code), or 0: its city and delivery, dates, minimum amount and items. */
    private static int refusal(JsonObject data, JsonObject promo, JsonObject cart) {
        JsonObject store = find(data.getAsJsonArray("stores"), "id", cart.get("store_id").getAsString());
        Instant now = Instant.now();
        if (promo == null || cart.getAsJsonArray("products").size() == 0 || !promo.get("city_id").equals(store.get("city_id"))
                || !promo.get("delivery_id").equals(store.get("delivery_id")) || flag(promo, "is_promo_have_date")
                && (now.isBefore(Instant.parse(promo.get("promo_start_date").getAsString()))
                || now.isAfter(Instant.parse(promo.get("promo_expire_date").getAsString())))) {
            return ERROR_PROMO_INVALID;
        }
        double price = 0;
        int items = 0;
        for (JsonElement product : cart.getAsJsonArray("products")) {
            for (JsonElement line : product.getAsJsonObject().getAsJsonArray("items")) {
                price += line.getAsJsonObject().get("total_item_and_specification_price").getAsDouble();
                items += line.getAsJsonObject().get("quantity").getAsInt();
            }
        }
        if (flag(promo, "is_promo_have_minimum_amount_limit") && price < promo.get("promo_code_apply_on_minimum_amount").getAsDouble()) {
            return ERROR_PROMO_MIN_AMOUNT;
        }
        if (flag(promo, "is_promo_have_item_count_limit") && items < promo.get("promo_code_apply_on_minimum_item_count").getAsInt()) {
            return ERROR_PROMO_MIN_ITEMS;
        }
        return 0;
    }

    static boolean flag(JsonObject object, String key) {
        return object.has(key) && object.get(key).getAsBoolean();
    }

    /** An order's store rating as a review: its user, rating, text and date, and (kept on the order) its likes. */
    private static JsonObject orderReview(JsonObject data, JsonObject order) {
        for (String key : new String[]{"id_of_users_like_store_comment", "id_of_users_dislike_store_comment"}) {
            if (!order.has(key)) {
                order.add(key, new JsonArray());
            }
        }
        JsonObject user = find(data.getAsJsonArray("users"), "id", order.get("user_id").getAsString());
        JsonObject shown = new JsonObject();
        for (String key : new String[]{"first_name", "last_name", "image_url"}) {
            shown.add(key, user.get(key));
        }
        JsonObject review = new JsonObject();
        for (String key : new String[]{"_id", "user_rating_to_store", "user_review_to_store", "created_at",
                "id_of_users_like_store_comment", "id_of_users_dislike_store_comment"}) {
            review.add(key, order.get(key));
        }
        review.add("user_detail", shown);
        return review;
    }

    private static double rating(JsonObject order) {
        return order.has("user_rating_to_store") ? order.get("user_rating_to_store").getAsDouble() : 0;
    }

    /** The request's owner is a user whose token matches, or a guest with a cart token. */
    private static boolean isOwner(JsonObject data, ApiServer.Request request) {
        return user(data, request) != null || isEmpty(request.field("user_id")) && !isEmpty(request.field("cart_unique_token"));
    }

    /** The cart of the request's user, or else of its guest cart token; null if it has none. */
    static JsonObject cart(JsonObject data, ApiServer.Request request) {
        String userId = request.field("user_id");
        return isEmpty(userId) ? find(data.getAsJsonArray("carts"), "cart_unique_token", request.field("cart_unique_token"))
                : find(data.getAsJsonArray("carts"), "user_id", userId);
    }


    private static JsonObject item(JsonObject store, String itemId) {
        for (JsonElement product : store.getAsJsonArray("products")) {
            JsonObject item = find(product.getAsJsonObject().getAsJsonArray("items"), "id", itemId);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** The delivery type of the store's delivery (1 a store's own delivery, 3 handed to a courier). */
    private static int deliveryType(JsonObject data, JsonObject store) {
        return find(data.getAsJsonArray("deliveries"), "id", store.get("delivery_id").getAsString()).get("delivery_type").getAsInt();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }


    /** The first object of the array whose inner object parent has key = value, or null. */
    private static JsonObject findIn(JsonArray array, String parent, String key, String value) {
        for (JsonElement each : array) {
            JsonObject holder = each.getAsJsonObject().getAsJsonObject(parent);
            JsonElement found = holder.get(key);
            if (found != null && found.isJsonPrimitive() && found.getAsString().equals(value)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }


}
