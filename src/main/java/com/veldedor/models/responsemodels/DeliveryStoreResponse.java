/*
 * Gson fills the server's offer for a location: the city in two shapes (City and CityData), the
 * delivery types, ads and the currency sign. All fields are read-only after parsing.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Ads;
import com.veldedor.models.datamodels.City;
import com.veldedor.models.datamodels.CityData;
import com.veldedor.models.datamodels.Deliveries;

import java.util.List;

/** What the server offers at a place: its city, delivery types, ads and currency. */
public class DeliveryStoreResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * city and cityData come from different keys and are not checked against each other.
     */
    @SerializedName("city")
    private City city;
    @SerializedName("city_data")
    private CityData cityData;
    @SerializedName("deliveries")
    private List<Deliveries> deliveries;
    @SerializedName("ads")
    private List<Ads> ads;
    @SerializedName("currency_sign")
    private String currencySign;
    /**
     * serverTime stays a raw string; no parsing or time zone handling happens here.
     */
    @SerializedName("server_time")
    private String serverTime;
    /**
     * The annotation key must match the server's spelling exactly or the flag always reads false;
     * the Java name may change freely.
     */
    @SerializedName("allow_contacl_less_delivery")
    private boolean allowContaclLessDelivery;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public City getCity() {
        return city;
    }

    public CityData getCityData() {
        return cityData;
    }

    public List<Deliveries> getDeliveries() {
        return deliveries;
    }

    public List<Ads> getAds() {
        return ads;
    }

    public String getCurrencySign() {
        return currencySign;
    }

    public String getServerTime() {
        return serverTime;
    }

    public boolean isAllowContaclLessDelivery() {
        return allowContaclLessDelivery;
    }
}
