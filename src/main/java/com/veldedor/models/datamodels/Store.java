package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A store of a delivery type, as the store lists show it: times, ratings, tags and state. */
public class Store {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("tags")
    private String tags;
    @SerializedName("famous_products_tags")
    private List<String> famousProductsTags;
    @SerializedName("product_item_name_list")
    private List<String> productItemNameList;
    @SerializedName("price_rating")
    private int priceRating;
    @SerializedName("price_rating_tag")
    private String priceRattingTag;
    @SerializedName("delivery_time")
    private int deliveryTime;
    @SerializedName("delivery_time_max")
    private int deliveryTimeMax;
    @SerializedName("distance")
    private double distance;
    @SerializedName("rate")
    private double rate;
    @SerializedName("is_store_closed")
    private boolean isStoreClosed;
    @SerializedName("re_open_time")
    private String reOpenTime;
    @SerializedName("is_busy")
    private boolean isBusy;
    private transient boolean isFavourite;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTags() {
        return tags;
    }

    public List<String> getFamousProductsTags() {
        return famousProductsTags;
    }

    public List<String> getProductItemNameList() {
        return productItemNameList;
    }

    public int getPriceRating() {
        return priceRating;
    }

    public String getPriceRattingTag() {
        return priceRattingTag;
    }

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public int getDeliveryTimeMax() {
        return deliveryTimeMax;
    }

    public double getDistance() {
        return distance;
    }

    public double getRate() {
        return rate;
    }

    public boolean isStoreClosed() {
        return isStoreClosed;
    }

    public String getReOpenTime() {
        return reOpenTime;
    }

    public boolean isBusy() {
        return isBusy;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }
}
