/*
 * Gson reads the getOtpVerify answer into this. It carries only the outcome: success, or an
 * error_code that stays 0 when the key is absent.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** The answer to a request for codes to a changed e-mail and phone; the server keeps the codes and checks them with the update. */
public class OtpResponse {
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
