/*
 * Gson maps the reply to a forgot-password code check, giving the user id and server token for the
 * next step.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** The answer to a forgot-password code: the user and the token that may set a new password. */
public class ForgotPasswordOTPVerificationResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("id")
    private String id;
    /**
     * Null when the check fails, so callers test success before using it.
     */
    @SerializedName("server_token")
    private String serverToken;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getId() {
        return id;
    }

    public String getServerToken() {
        return serverToken;
    }
}
