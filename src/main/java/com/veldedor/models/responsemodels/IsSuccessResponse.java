package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** The answer to a call that only succeeds or fails. */
public class IsSuccessResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
