/*
 * Gson reads the login, register and updateProfile answers alike into this class. user is null
 * whenever the answer has no user key.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.User;

/** The answer to login, register and profile update: the user and the phone number length rules. */
public class UserDataResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * An int code, not text, so a non-numeric message from the server fails the parse.
     */
    @SerializedName("message")
    private int message;
    @SerializedName("user")
    private User user;
    /**
     * Both lengths default to 0 when the keys are absent, so a length check built on them needs
     * its own fallback for that case.
     */
    @SerializedName("min_phone_number_length")
    private int minPhoneNumberLength;
    @SerializedName("max_phone_number_length")
    private int maxPhoneNumberLength;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }

    public int getMinPhoneNumberLength() {
        return minPhoneNumberLength;
    }

    public int getMaxPhoneNumberLength() {
        return maxPhoneNumberLength;
    }
}
