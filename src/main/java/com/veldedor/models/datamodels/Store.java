/*
 * Holds one store parsed by Gson: listing data, state flags, contact, address, tax settings,
 * languages and opening times. It crosses an Android Parcel as one Gson JSON string, written by
 * writeToParcel and parsed again by CREATOR. Every annotated field survives that trip. The
 * transient favourite flag does not: it is false again on the receiving side and must be set again
 * there.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A store of a delivery type, as the store lists show it: times, ratings, tags and state, and its
 * address, contact, taxes and opening hours. It goes from screen to screen as its JSON text.
 */
public class Store implements Parcelable {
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
    /**
     * An int taken as is; a missing key reads as 0.
     */
    @SerializedName("price_rating")
    private int priceRating;
    @SerializedName("price_rating_tag")
    private String priceRattingTag;
    /**
     * deliveryTime and deliveryTimeMax are separate ints; nothing here checks that the first is
     * not above the second.
     */
    @SerializedName("delivery_time")
    private int deliveryTime;
    @SerializedName("delivery_time_max")
    private int deliveryTimeMax;
    @SerializedName("distance")
    private double distance;
    @SerializedName("rate")
    private double rate;
    /**
     * When the store is closed, reOpenTime carries the server's text as is; this class parses no
     * time.
     */
    @SerializedName("is_store_closed")
    private boolean isStoreClosed;
    @SerializedName("re_open_time")
    private String reOpenTime;
    @SerializedName("is_busy")
    private boolean isBusy;
    @SerializedName("address")
    private String address;
    /**
     * A list of boxed Doubles in server order; null when the key is absent, so callers must check
     * before reading entries.
     */
    @SerializedName("location")
    private List<Double> location;
    @SerializedName("email")
    private String email;
    @SerializedName("country_phone_code")
    private String countryPhoneCode;
    @SerializedName("phone")
    private String phone;
    /**
     * The three tax fields are read independently; no total is computed here from item or store
     * taxes.
     */
    @SerializedName("tax_included")
    private boolean taxIncluded;
    @SerializedName("use_item_tax")
    private boolean useItemTax;
    @SerializedName("total_taxes")
    private double totalTaxes;
    /**
     * The field is named lang but reads the langs key; the annotation value is what must match the
     * server.
     */
    @SerializedName("langs")
    private List<Lang> lang;
    /**
     * One StoreTime entry per element as sent; null when the key is absent.
     */
    @SerializedName("store_time")
    private List<StoreTime> storeTime;
    @SerializedName("is_taking_schedule_order")
    private boolean takingScheduleOrder;
    /**
     * Transient, so it is not read from the server or written into the parcel string; every parsed
     * or unparceled Store starts with false.
     */
    private transient boolean isFavourite;

    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            // Reads the one string written by writeToParcel and builds a new Store from it, so the
            // receiver gets a copy, never the sender's instance.
            return new Gson().fromJson(in.readString(), Store.class);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the current annotated fields with a new Gson each time; the parcel's content
        // follows the @SerializedName keys, so renaming one changes both the network mapping and
        // the parcel format.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors; it carries one string.
        return 0;
    }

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

    /**
     * Changes only this instance; the value is not written to the parcel or to JSON.
     */
    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public String getAddress() {
        return address;
    }

    public List<Double> getLocation() {
        return location;
    }

    public String getEmail() {
        return email;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    public boolean isUseItemTax() {
        return useItemTax;
    }

    public double getTotalTaxes() {
        return totalTaxes;
    }

    public List<Lang> getLang() {
        return lang;
    }

    public List<StoreTime> getStoreTime() {
        return storeTime;
    }

    public boolean isTakingScheduleOrder() {
        return takingScheduleOrder;
    }
}
