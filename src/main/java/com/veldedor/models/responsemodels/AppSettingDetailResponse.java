/*
 * Gson fills the app-wide settings the server returns at start. Every field is read-only, and a
 * missing key leaves false, 0 or null, so an absent flag cannot be told apart from a false one.
 * Callers read the login, verification and update flags one by one, and the class does not combine
 * them.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Lang;

import java.util.List;

/** The app's settings from the server: sign-in and verification rules, contacts, languages, update. */
public class AppSettingDetailResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("show_optional_field")
    private boolean showOptionalField;
    @SerializedName("verify_email")
    private boolean verifyEmail;
    @SerializedName("verify_phone")
    private boolean verifyPhone;
    @SerializedName("profile_picture_required")
    private boolean profilePictureRequired;
    @SerializedName("upload_documents_mandatory")
    private boolean uploadDocumentsMandatory;
    /**
     * googleKey arrives as a string from the server, not from app resources.
     */
    @SerializedName("google_key")
    private String googleKey;
    /**
     * The three login flags are independent; all may be true, and all are false if the keys are
     * missing.
     */
    @SerializedName("login_by_email")
    private boolean loginByEmail;
    @SerializedName("login_by_phone")
    private boolean loginByPhone;
    @SerializedName("login_by_social")
    private boolean loginBySocial;
    @SerializedName("use_referral")
    private boolean useReferral;
    @SerializedName("admin_contact_email")
    private String adminContactEmail;
    @SerializedName("admin_contact_phone_number")
    private String adminContactPhoneNumber;
    /**
     * A list of Lang entries as sent, null if absent.
     */
    @SerializedName("lang")
    private List<Lang> lang;
    /**
     * pickupLat and pickupLng default to 0 when missing, and (0, 0) is also a real coordinate, so
     * absence cannot be detected from these values alone.
     */
    @SerializedName("pickup_lat")
    private double pickupLat;
    @SerializedName("pickup_lng")
    private double pickupLng;
    @SerializedName("pickup_for_courier")
    private String pickupForCourier;
    /**
     * openUpdateDialog and forceUpdate are read separately; nothing here ties forceUpdate to
     * openUpdateDialog.
     */
    @SerializedName("open_update_dialog")
    private boolean openUpdateDialog;
    /**
     * versionCode is a String, so comparing it with a numeric app version needs parsing first, and
     * that parse can fail on odd input.
     */
    @SerializedName("version_code")
    private String versionCode;
    @SerializedName("force_update")
    private boolean forceUpdate;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isShowOptionalField() {
        return showOptionalField;
    }

    public boolean isVerifyEmail() {
        return verifyEmail;
    }

    public boolean isVerifyPhone() {
        return verifyPhone;
    }

    public boolean isProfilePictureRequired() {
        return profilePictureRequired;
    }

    public boolean isUploadDocumentsMandatory() {
        return uploadDocumentsMandatory;
    }

    public String getGoogleKey() {
        return googleKey;
    }

    public boolean isLoginByEmail() {
        return loginByEmail;
    }

    public boolean isLoginByPhone() {
        return loginByPhone;
    }

    public boolean isLoginBySocial() {
        return loginBySocial;
    }

    public boolean isUseReferral() {
        return useReferral;
    }

    public String getAdminContactEmail() {
        return adminContactEmail;
    }

    public String getAdminContactPhoneNumber() {
        return adminContactPhoneNumber;
    }

    public List<Lang> getLang() {
        return lang;
    }

    public double getPickupLat() {
        return pickupLat;
    }

    public double getPickupLng() {
        return pickupLng;
    }

    public String getPickupForCourier() {
        return pickupForCourier;
    }

    public boolean isOpenUpdateDialog() {
        return openUpdateDialog;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
