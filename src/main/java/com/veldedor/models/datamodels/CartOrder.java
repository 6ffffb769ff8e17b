/*
 * Collects everything the server needs to store a cart; the caller sets it field by field, and
 * Gson then serializes it under the annotated JSON names. It has no getters, so the app only
 * writes it. A field that is never set goes out at its default of 0 or false, while null fields
 * are left out under Gson's default settings.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The whole cart as the app sends it to the server: whose it is, its store, products, addresses, taxes and totals. */
public class CartOrder {
    @SerializedName("user_type")
    private int userType;
    @SerializedName("user_id")
    private String userId;
    /**
     * The Java name differs from the JSON one, and this value goes out as "cart_unique_token".
     */
    @SerializedName("cart_unique_token")
    private String androidId;
    @SerializedName("server_token")
    private String serverToken;
    @SerializedName("store_id")
    private String storeId;
    @SerializedName("is_tax_included")
    private boolean taxIncluded;
    @SerializedName("is_use_item_tax")
    private boolean useItemTax;
    @SerializedName("tax_details")
    private List<TaxesDetail> taxesDetails;
    @SerializedName("products")
    private List<CartProducts> products;
    @SerializedName("destination_addresses")
    private List<Addresses> destinationAddresses;
    @SerializedName("pickup_addresses")
    private List<Addresses> pickupAddresses;
    /**
     * The caller sets these three totals; this class does not derive them from the products, so
     * whoever fills the products must set them too.
     */
    @SerializedName("cart_order_total_price")
    private double cartOrderTotalPrice;
    @SerializedName("cart_order_total_tax_price")
    private double cartOrderTotalTaxPrice;
    /**
     * Sent under the key written in the annotation, which is spelled differently from the Java
     * name; editing that string changes the key the server receives.
     */
    @SerializedName("total_cart_amout_without_tax")
    private double totalCartAmountWithoutTax;
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("country_id")
    private String countryId;
    @SerializedName("delivery_type")
    private int deliveryType;
    @SerializedName("tracking_number")
    private String trackingNumber;

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setTaxIncluded(boolean taxIncluded) {
        this.taxIncluded = taxIncluded;
    }

    public void setUseItemTax(boolean useItemTax) {
        this.useItemTax = useItemTax;
    }

    public void setTaxesDetails(List<TaxesDetail> taxesDetails) {
        this.taxesDetails = taxesDetails;
    }

    /**
     * Stores the list as given, so changes made to it before serialization are sent too.
     */
    public void setProducts(List<CartProducts> products) {
        this.products = products;
    }

    public void setDestinationAddresses(List<Addresses> destinationAddresses) {
        this.destinationAddresses = destinationAddresses;
    }

    public void setPickupAddresses(List<Addresses> pickupAddresses) {
        this.pickupAddresses = pickupAddresses;
    }

    public void setCartOrderTotalPrice(double cartOrderTotalPrice) {
        this.cartOrderTotalPrice = cartOrderTotalPrice;
    }

    public void setCartOrderTotalTaxPrice(double cartOrderTotalTaxPrice) {
        this.cartOrderTotalTaxPrice = cartOrderTotalTaxPrice;
    }

    public void setTotalCartAmountWithoutTax(double totalCartAmountWithoutTax) {
        this.totalCartAmountWithoutTax = totalCartAmountWithoutTax;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }
}
