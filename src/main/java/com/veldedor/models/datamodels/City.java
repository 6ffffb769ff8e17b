/*
 * Holds one city record that Gson fills from JSON, one field per key named in its annotation. A
 * key missing from the JSON leaves its String field null and its boolean false. Only getters are
 * given, so the record is not changed after parsing.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A city the service works in, with its payment modes and time zone. */
public class City {
    @SerializedName("id")
    private String id;
    @SerializedName("country_id")
    private String countryId;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("timezone")
    private String timezone;
    /**
     * The two payment flags are separate booleans with no link between them, so a city can carry
     * cash, other modes, both or neither.
     */
    @SerializedName("is_cash_payment_mode")
    private boolean isCashPaymentMode;
    @SerializedName("is_other_payment_mode")
    private boolean isOtherPaymentMode;

    public String getId() {
        return id;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTimezone() {
        return timezone;
    }

    public boolean isIsCashPaymentMode() {
        return isCashPaymentMode;
    }

    public boolean isIsOtherPaymentMode() {
        return isOtherPaymentMode;
    }
}
