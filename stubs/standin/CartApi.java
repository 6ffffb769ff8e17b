// Stand-in server: a store's menu and an item's options (the seed's "stores"), the cart of a user or of a guest's cart token (kept in "carts"), and a store's reviews ("reviews", and the orders' store ratings) with their likes.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CartApi {
    static final int ERROR_NOT_FOUND = 961, ERROR_CART_EMPTY = 962, ERROR_OTHER_STORE = 968, ERROR_NO_REVIEW = 971;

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
                JsonObject catalogue = find(store.getAsJsonArray("products"), "product_detail", "id", product.get("product_id").getAsString());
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
                cart = new JsonObject();
                cart.addProperty("_id", "cart" + (data.getAsJsonArray("carts").size() + 1));
                data.getAsJsonArray("carts").add(cart);
            }
            for (String key : new String[]{"user_id", "cart_unique_token", "store_id", "is_tax_included", "is_use_item_tax",
                    "tax_details", "pickup_addresses", "destination_addresses", "cart_order_total_price",
                    "cart_order_total_tax_price", "total_cart_amout_without_tax"}) {
                cart.add(key, request.body.get(key));
            }
            cart.add("products", products);
            cart.add("city_id", store.get("city_id"));
            cart.addProperty("delivery_type", deliveryType(data, store));
            JsonObject answer = success();
            answer.add("cart_id", cart.get("_id"));
            answer.add("city_id", cart.get("city_id"));
            answer.add("delivery_type", cart.get("delivery_type"));
            return answer;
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
            return answer;
        });

        server.on("clearCart", request -> {
            if (!isOwner(data, request)) {
                return failure(AccountApi.ERROR_INVALID_TOKEN);
            }
            JsonObject cart = cart(data, request);
            if (cart != null) {
                cart.add("products", new JsonArray());
            }
            return success();
        });

        // the store's reviews, and the orders there the user (when logged in) has not rated yet
        server.on("getStoreReview", request -> {
            String storeId = request.field("store_id");
            JsonObject user = user(data, request);
            JsonArray reviews = new JsonArray(), remaining = new JsonArray();
            for (JsonElement each : data.getAsJsonArray("reviews")) {
                if (each.getAsJsonObject().get("store_id").getAsString().equals(storeId)) {
                    reviews.add(each);
                }
            }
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
            cart = new JsonObject();
            cart.addProperty("_id", "cart" + (data.getAsJsonArray("carts").size() + 1));
            data.getAsJsonArray("carts").add(cart);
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
        JsonObject answer = success();
        answer.add("cart_id", cart.get("_id"));
        answer.add("city_id", cart.get("city_id"));
        answer.add("delivery_type", cart.get("delivery_type"));
        return answer;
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
    private static JsonObject cart(JsonObject data, ApiServer.Request request) {
        String userId = request.field("user_id");
        return isEmpty(userId) ? find(data.getAsJsonArray("carts"), "cart_unique_token", request.field("cart_unique_token"))
                : find(data.getAsJsonArray("carts"), "user_id", userId);
    }

    private static JsonObject user(JsonObject data, ApiServer.Request request) {
        JsonObject user = find(data.getAsJsonArray("users"), "id", request.field("user_id"));
        return user != null && user.get("server_token").getAsString().equals(request.field("server_token")) ? user : null;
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

    /** The first element whose key (or key inside the object at parent) is the value. */
    private static JsonObject find(JsonArray array, String key, String value) {
        return find(array, null, key, value);
    }

    private static JsonObject find(JsonArray array, String parent, String key, String value) {
        for (JsonElement each : array) {
            JsonObject holder = parent == null ? each.getAsJsonObject() : each.getAsJsonObject().getAsJsonObject(parent);
            JsonElement found = holder.get(key);
            if (found != null && found.isJsonPrimitive() && found.getAsString().equals(value)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    private static JsonObject failure(int errorCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("error_code", errorCode);
        return answer;
    }
}
