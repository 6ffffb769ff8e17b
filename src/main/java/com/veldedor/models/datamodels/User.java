/*
 * Gson fills the customer's account data from the JSON keys in the annotations. The class has no
 * constructor or setters of its own, so it never changes its values after parsing. Lists come back
 * as the stored objects, not copies, and a key the server omits leaves its field null, false or 0.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The signed-in customer as the server returns it; location is [latitude, longitude]. */
public class User {
    @SerializedName("id")
    private String id;
    /**
     * serverToken is kept as the server sends it; nothing here checks or refreshes it.
     */
    @SerializedName("server_token")
    private String serverToken;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("country_phone_code")
    private String countryPhoneCode;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_id")
    private String countryId;
    @SerializedName("address")
    private String address;
    /**
     * A missing key leaves this null, and a short list is not guarded, so check its size before
     * reading index 0 or 1.
     */
    @SerializedName("location")
    private List<Double> location;
    @SerializedName("zipcode")
    private String zipcode;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("referral_code")
    private String referralCode;
    /**
     * The four verification and approval flags are separate booleans; if a key is absent its flag
     * reads false, the same as a real false.
     */
    @SerializedName("is_phone_number_verified")
    private boolean isPhoneNumberVerified;
    @SerializedName("is_email_verified")
    private boolean isEmailVerified;
    @SerializedName("is_document_uploaded")
    private boolean isDocumentUploaded;
    @SerializedName("is_approved")
    private boolean isApproved;
    /**
     * wallet is a plain double in the currency named by walletCurrencyCode; no rounding or
     * conversion happens here.
     */
    @SerializedName("wallet")
    private double wallet;
    @SerializedName("wallet_currency_code")
    private String walletCurrencyCode;
    /**
     * socialId, orders and favouriteStores are lists of id strings, each null when its key is
     * missing.
     */
    @SerializedName("social_id")
    private List<String> socialId;
    @SerializedName("orders")
    private List<String> orders;
    @SerializedName("favourite_stores")
    private List<String> favouriteStores;

    public String getId() {
        return id;
    }

    public String getServerToken() {
        return serverToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getAddress() {
        return address;
    }

    public List<Double> getLocation() {
        return location;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReferralCode() {
        return referralCode;
    }

    /**
     * The doubled "Is" comes from the field name isPhoneNumberVerified; the same pattern names the
     * next three getters.
     */
    public boolean isIsPhoneNumberVerified() {
        return isPhoneNumberVerified;
    }

    public boolean isIsEmailVerified() {
        return isEmailVerified;
    }

    public boolean isIsDocumentUploaded() {
        return isDocumentUploaded;
    }

    public boolean isIsApproved() {
        return isApproved;
    }

    public double getWallet() {
        return wallet;
    }

    public String getWalletCurrencyCode() {
        return walletCurrencyCode;
    }

    public List<String> getSocialId() {
        return socialId;
    }

    public List<String> getOrders() {
        return orders;
    }

    public List<String> getFavouriteStores() {
        return favouriteStores;
    }
}
