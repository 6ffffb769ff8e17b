/*
 * Holds the location record that Gson fills from JSON: three city-name strings, codes for the city
 * and country, and a coordinate pair. Nothing here picks among the three names or checks the
 * codes; each getter returns its field exactly as parsed.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** The place the stores were asked for: city names, codes and position. */
public class CityData {
    /**
     * The three name fields are kept apart as received; none falls back to another when it is
     * null.
     */
    @SerializedName("city1")
    private String city1;
    @SerializedName("city2")
    private String city2;
    @SerializedName("city3")
    private String city3;
    @SerializedName("city_code")
    private String cityCode;
    @SerializedName("country")
    private String country;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_code_2")
    private String countryCode2;
    /**
     * Latitude and longitude are primitive doubles, so an absent key reads as 0.0 rather than
     * null.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    public String getCity1() {
        return city1;
    }

    public String getCity2() {
        return city2;
    }

    public String getCity3() {
        return city3;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryCode2() {
        return countryCode2;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
