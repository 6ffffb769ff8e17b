/*
 * Names the person at one address of a cart; it is nested in Addresses and parcelled with it as
 * JSON. Most fields are write-only and set by the app before sending; only the name is read back.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** The person at an address of a cart or order: for a pickup, the store. */
public class CartUserDetail {
    @SerializedName("email")
    private String email;
    /**
     * Kept apart from the phone number; both are strings, so a leading plus sign or zeros survive.
     */
    @SerializedName("country_phone_code")
    private String countryPhoneCode;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("image_url")
    private String imageUrl;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCountryPhoneCode(String countryPhoneCode) {
        this.countryPhoneCode = countryPhoneCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
