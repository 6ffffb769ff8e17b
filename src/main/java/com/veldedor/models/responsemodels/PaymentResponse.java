/*
 * Gson reads several payment answers into this one class: payOrderPayment, the PayStack details
 * step, wallet top-ups and the Stripe intent calls. Which fields are filled depends on the call
 * and its outcome. Those left out stay null, false or 0, so each branch has to test for its own
 * field before using it.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * A payment's answer: paid, or a Stripe intent to confirm (client secret and payment method), or a
 * detail the gateway still needs (required_param with its reference), or a card page to open
 * (authorization_url); a wallet top-up carries the new wallet.
 */
public class PaymentResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Read as an int, so the server must send a number here. Gson fails the whole parse on a
     * non-numeric value.
     */
    @SerializedName("message")
    private int message;
    /**
     * A failure can carry two separate texts, error and error_message. They are read apart, and
     * either may be null.
     */
    @SerializedName("error")
    private String error;
    @SerializedName("error_message")
    private String errorMessage;
    @SerializedName("is_payment_paid")
    private boolean paymentPaid;
    @SerializedName("client_secret")
    private String clientSecret;
    @SerializedName("payment_method")
    private String paymentMethod;
    @SerializedName("required_param")
    private String requiredParam;
    @SerializedName("reference")
    private String reference;
    @SerializedName("authorization_url")
    private String authorizationUrl;
    @SerializedName("wallet")
    private double wallet;
    @SerializedName("wallet_currency_code")
    private String walletCurrencyCode;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isPaymentPaid() {
        return paymentPaid;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getRequiredParam() {
        return requiredParam;
    }

    public String getReference() {
        return reference;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }

    public double getWallet() {
        return wallet;
    }

    public String getWalletCurrencyCode() {
        return walletCurrencyCode;
    }
}
