/*
 * Maps the reply of calls that return only a result. That reply is a success flag, an error code,
 * an int message code and a wallet-use flag.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** The answer of a call that only succeeds or fails, with its message or error code. */
public class IsSuccessResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * message is an int code, not text.
     */
    @SerializedName("message")
    private int message;
    /**
     * Filled only by calls whose reply carries is_wallet_use; it reads false otherwise.
     */
    @SerializedName("is_wallet_use")
    private boolean walletUse;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getMessage() {
        return message;
    }

    public boolean isWalletUse() {
        return walletUse;
    }
}
