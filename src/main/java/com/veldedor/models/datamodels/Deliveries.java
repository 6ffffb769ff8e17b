/*
 * Gson fills a delivery type record from JSON. The record holds an id, a numeric type, a display
 * name, an image URL and a list of tag strings. There are no setters, so the values stay as
 * parsed.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A delivery type of a city (food, groceries, courier = 2 ...) and its popular product tags. */
public class Deliveries {
    @SerializedName("id")
    private String id;
    /**
     * A plain int with no range check here; an absent key reads as 0.
     */
    @SerializedName("delivery_type")
    private int deliveryType;
    @SerializedName("delivery_name")
    private String deliveryName;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * Null when the JSON has no such key, not an empty list.
     */
    @SerializedName("famous_products_tags")
    private List<String> famousProductsTags;

    public String getId() {
        return id;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getFamousProductsTags() {
        return famousProductsTags;
    }
}
