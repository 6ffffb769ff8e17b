/*
 * Gson reads the getProviderLocation answer into this. The position comes as a bare two-number
 * list rather than as an object.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Where the provider of an order is now ([latitude, longitude]), which way they head, and their map pin. */
public class ProviderLocationResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Null when the key is absent, so check it and its size before reading get(0) and get(1).
     */
    @SerializedName("provider_location")
    private List<Double> providerLocation;
    /**
     * A plain double as sent, 0 when the key is absent.
     */
    @SerializedName("bearing")
    private double bearing;
    @SerializedName("map_pin_image_url")
    private String mapPinImageUrl;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<Double> getProviderLocation() {
        return providerLocation;
    }

    public double getBearing() {
        return bearing;
    }

    public String getMapPinImageUrl() {
        return mapPinImageUrl;
    }
}
