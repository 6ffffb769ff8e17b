/*
 * Holds one order parsed by Gson from JSON. It implements Serializable so it can be passed whole
 * between Android components through Java serialization. Every field is a String, a primitive or a
 * List<String>. Gson fills list fields with an ArrayList, which is itself Serializable, so the
 * whole object serializes without extra code. There are no setters.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** An order as the server lists it: its id and number, when it was made, its status and time, and the user's ratings. */
public class Order implements Serializable {
    /**
     * Read from the _id key, unlike classes that use plain id; the annotation value must match the
     * server's key even if the field is renamed.
     */
    @SerializedName("_id")
    private String id;
    @SerializedName("unique_id")
    private int uniqueId;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("order_status")
    private int orderStatus;
    /**
     * A double taken as is from the JSON; no unit conversion happens here.
     */
    @SerializedName("total_time")
    private double totalTime;
    /**
     * Both ratings are primitive doubles, so an order the user has not rated, or one without these
     * keys, reads as 0.0.
     */
    @SerializedName("user_rating_to_provider")
    private double userRatingToProvider;
    @SerializedName("user_rating_to_store")
    private double userRatingToStore;
    /**
     * Null when the key is absent.
     */
    @SerializedName("courier_images")
    private List<String> courierImages;

    public String getId() {
        return id;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public double getUserRatingToProvider() {
        return userRatingToProvider;
    }

    public double getUserRatingToStore() {
        return userRatingToStore;
    }

    public List<String> getCourierImages() {
        return courierImages;
    }
}
