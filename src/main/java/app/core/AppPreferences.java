/*
 * Wraps one private SharedPreferences file behind a single instance made from the application
 * context. Every setter goes through put, which writes one key with its own editor and apply.
 * Every string getter goes through getString, which returns "" for a missing key, so callers never
 * see null. Three groups share the file: device settings, flags and values sent by the server, and
 * the logged-in user's profile and session. clearUserData and clearSessionData each remove only
 * their own keys.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veldedor.parser.ApiClient;

/**
 * The app's saved settings and the logged-in user's data, in one SharedPreferences file.
 * Settings are written with put*, user and server data with set*.
 */
public class AppPreferences {
    private static AppPreferences instance;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        preferences = context.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads asking at once cannot build two instances; the first caller's
     * context is used, through its application context.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * Picks the editor method by the value's runtime type: Boolean, Integer and Float go to their
     * own methods, and anything else is cast to String, so a Long or Double would fail with a
     * ClassCastException. Autoboxing decides the branch: putThemeMode(1) arrives as an Integer,
     * setWalletAmount(2.5f) as a Float.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value takes this branch too, and SharedPreferences removes the key when
            // handed a null string.
            editor.putString(key, (String) value);
        }
        // apply changes the in-memory values at once and writes the file in the background, so a
        // get right after a put already sees the new value.
        editor.apply();
    }

    private String getString(String key) {
        // Missing keys read as "", so TextUtils.isEmpty covers both never-set and removed values.
        return preferences.getString(key, "");
    }

    /**
     * Server flags read with this default stay false until the server's values have been stored.
     */
    private boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    private void remove(String... keys) {
        SharedPreferences.Editor editor = preferences.edit();
        // All keys go into one editor, so they are removed together in a single apply.
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    // settings of this device

    public String getDeviceToken() { return getString("device_token"); }

    public void putDeviceToken(String deviceToken) { put("device_token", deviceToken); }

    public String getCartUniqueToken() { return getString("cart_unique_token"); }

    public void putCartUniqueToken(String cartUniqueToken) { put("cart_unique_token", cartUniqueToken); }

    /**
     * Defaults to 0, the first language, when none has been chosen.
     */
    public int getLanguageIndex() { return preferences.getInt("language_index", 0); }

    public void putLanguageIndex(int languageIndex) { put("language_index", languageIndex); }

    public String getLanguageCode() { return getString("language_code"); }

    public void putLanguageCode(String languageCode) { put("language_code", languageCode); }

    /** 0 = dark, 1 = light, 2 = as the system. */
    public int getThemeMode() { return preferences.getInt("theme_mode", 2); }

    /**
     * Stores 0, 1 or 2 as described on getThemeMode; with nothing stored, the theme follows the
     * system.
     */
    public void putThemeMode(int themeMode) { put("theme_mode", themeMode); }

    /**
     * Sound and image loading default to on until the user switches them off.
     */
    public boolean isPushNotificationSoundOn() { return preferences.getBoolean("push_notification_sound", true); }

    public void putPushNotificationSoundOn(boolean on) { put("push_notification_sound", on); }

    public boolean isLoadStoreImage() { return preferences.getBoolean("load_store_image", true); }

    public void putLoadStoreImage(boolean load) { put("load_store_image", load); }

    public boolean isLoadProductImage() { return preferences.getBoolean("load_product_image", true); }

    public void putLoadProductImage(boolean load) { put("load_product_image", load); }

    public String getApiUrl() { return getString("api_url"); }

    public void putApiUrl(String apiUrl) { put("api_url", apiUrl); }

    public String getUserPanelUrl() { return getString("user_panel_url"); }

    public void putUserPanelUrl(String userPanelUrl) { put("user_panel_url", userPanelUrl); }

    public String getImageUrl() { return getString("image_url"); }

    public void putImageUrl(String imageUrl) { put("image_url", imageUrl); }

    public String getGoogleUrl() { return getString("google_url"); }

    public void putGoogleUrl(String googleUrl) { put("google_url", googleUrl); }

    public String getSavedLatitude() { return getString("saved_latitude"); }

    public String getSavedLongitude() { return getString("saved_longitude"); }

    public void putSavedLatitude(String latitude) { put("saved_latitude", latitude); }

    /**
     * Latitude and longitude are saved as separate strings with separate applies.
     */
    public void putSavedLongitude(String longitude) { put("saved_longitude", longitude); }

    // settings from the server

    public void setShowOptionalField(boolean showOptionalField) { put("show_optional_field", showOptionalField); }

    /**
     * Reads the key written by setShowOptionalField.
     */
    public boolean isAddressVisible() { return getBoolean("show_optional_field"); }

    public void setVerifyEmail(boolean verifyEmail) { put("verify_email", verifyEmail); }

    /**
     * isEmailVerification and isSmsVerification read the server's verify_email and verify_phone
     * flags, apart from the user's own email_verified and phone_number_verified.
     */
    public boolean isEmailVerification() { return getBoolean("verify_email"); }

    public void setVerifyPhone(boolean verifyPhone) { put("verify_phone", verifyPhone); }

    public boolean isSmsVerification() { return getBoolean("verify_phone"); }

    public void setProfilePictureRequired(boolean required) { put("profile_picture_required", required); }

    public void setUploadDocumentsMandatory(boolean mandatory) { put("upload_documents_mandatory", mandatory); }

    public boolean isUploadDocumentsMandatory() { return getBoolean("upload_documents_mandatory"); }

    public String getGoogleKey() { return getString("google_key"); }

    public void setGoogleKey(String googleKey) { put("google_key", googleKey); }

    public void setLoginByEmail(boolean loginByEmail) { put("login_by_email", loginByEmail); }

    public void setLoginByPhone(boolean loginByPhone) { put("login_by_phone", loginByPhone); }

    public void setLoginBySocial(boolean loginBySocial) { put("login_by_social", loginBySocial); }

    public boolean isLoginByEmail() { return getBoolean("login_by_email"); }

    public boolean isLoginByPhone() { return getBoolean("login_by_phone"); }

    public boolean isSocialLoginEnabled() { return getBoolean("login_by_social"); }

    public void setUseReferral(boolean useReferral) { put("use_referral", useReferral); }

    public void setAdminContactEmail(String email) { put("admin_contact_email", email); }

    public void setAdminContactPhoneNumber(String phoneNumber) { put("admin_contact_phone_number", phoneNumber); }

    public void setPrivacyPolicyUrl(String url) { put("privacy_policy_url", url); }

    public void setTermsConditionsUrl(String url) { put("terms_conditions_url", url); }

    // the logged-in user

    public boolean isLoggedIn() {
        // Logged in only when both the user id and the server token are non-empty;
        // clearSessionData removes both keys, which makes this false.
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getServerToken());
    }

    /**
     * getNotificationTopic is built from this id, so the topic changes whenever the logged-in user
     * does.
     */
    public String getUserId() { return getString("user_id"); }

    public void setUserId(String userId) { put("user_id", userId); }

    public String getServerToken() { return getString("server_token"); }

    /**
     * Together with setUserId, this makes isLoggedIn true; setting only one is not enough.
     */
    public void setServerToken(String serverToken) { put("server_token", serverToken); }

    public String getFirstName() { return getString("first_name"); }

    public void setFirstName(String firstName) { put("first_name", firstName); }

    public String getLastName() { return getString("last_name"); }

    public void setLastName(String lastName) { put("last_name", lastName); }

    public String getAddress() { return getString("address"); }

    public void setAddress(String address) { put("address", address); }

    public void setZipCode(String zipCode) { put("zip_code", zipCode); }

    public String getPhoneNumber() { return getString("phone_number"); }

    public void setPhoneNumber(String phoneNumber) { put("phone_number", phoneNumber); }

    public String getCountryPhoneCode() { return getString("country_phone_code"); }

    public void setCountryPhoneCode(String countryPhoneCode) { put("country_phone_code", countryPhoneCode); }

    /**
     * phone_country_code is a key of its own, apart from country_phone_code and country_code; each
     * setter writes only its own key.
     */
    public void setPhoneCountryCode(String phoneCountryCode) { put("phone_country_code", phoneCountryCode); }

    public String getEmail() { return getString("email"); }

    public void setEmail(String email) { put("email", email); }

    public String getProfilePicture() { return getString("profile_picture"); }

    public void setProfilePicture(String profilePicture) { put("profile_picture", profilePicture); }

    public String getReferralCode() { return getString("referral_code"); }

    public void setReferralCode(String referralCode) { put("referral_code", referralCode); }

    /**
     * The verification flags read false until stored, and clearUserData removes them with the rest
     * of the profile.
     */
    public boolean isPhoneNumberVerified() { return getBoolean("phone_number_verified"); }

    public void setPhoneNumberVerified(boolean verified) { put("phone_number_verified", verified); }

    public boolean isEmailVerified() { return getBoolean("email_verified"); }

    public void setEmailVerified(boolean verified) { put("email_verified", verified); }

    public boolean isDocumentUploaded() { return getBoolean("document_uploaded"); }

    public void setDocumentUploaded(boolean uploaded) { put("document_uploaded", uploaded); }

    public void setApproved(boolean approved) { put("approved", approved); }

    public void setCountryId(String countryId) { put("country_id", countryId); }

    public void setWalletCurrencyCode(String walletCurrencyCode) { put("wallet_currency_code", walletCurrencyCode); }

    public void setWalletAmount(float walletAmount) { put("wallet_amount", walletAmount); }

    /**
     * A float with 0 as its default, written by setWalletAmount through put's Float branch.
     */
    public float getWalletAmount() { return preferences.getFloat("wallet_amount", 0); }

    public String getCountryCode() { return getString("country_code"); }

    public void setCountryCode(String countryCode) { put("country_code", countryCode); }

    public String getSocialId() { return getString("social_id"); }

    public void setSocialId(String socialId) { put("social_id", socialId); }

    public void setMaxPhoneNumberLength(int length) { put("max_phone_number_length", length); }

    public void setMinPhoneNumberLength(int length) { put("min_phone_number_length", length); }

    /** Forgets the logged-in user's data (the session is cleared apart). */
    public void clearUserData() {
        // Leaves user_id, server_token, the device settings and the server flags in place.
        remove("first_name", "last_name", "address", "zip_code", "phone_number", "country_phone_code",
                "phone_country_code", "email", "profile_picture", "referral_code", "phone_number_verified",
                "email_verified", "document_uploaded", "approved", "country_id", "wallet_currency_code",
                "wallet_amount", "country_code", "social_id");
    }

    /** Ends the session, here and in the API client's headers. */
    public void clearSessionData() {
        // Both keys leave in one editor commit, so isLoggedIn turns false at once, before the file
        // is written.
        remove("user_id", "server_token");
        ApiClient.setUserSession("", "");
    }

    /** The push topic of the logged-in user. */
    public String getNotificationTopic() { return "user_" + getUserId(); }
}
