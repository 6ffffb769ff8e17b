/*
 * Reads the result of a cart upload from JSON via Gson; on failure, success is false and errorCode
 * carries the reason.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** The answer to a cart sent to the server: the cart's id, city and delivery type, or an error code. */
public class AddCartResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("cart_id")
    private String cartId;
    @SerializedName("city_id")
    private String cityId;
    /**
     * An int here, while CartResponse reads the same key delivery_type into a String.
     */
    @SerializedName("delivery_type")
    private int deliveryType;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCartId() {
        return cartId;
    }

    public String getCityId() {
        return cityId;
    }

    public int getDeliveryType() {
        return deliveryType;
    }
}
