/*
 * Gson reads the getPaymentGateway answer into this, so one call gives both the ways to pay and
 * the wallet's state. Absent flags read as false and an absent list as null.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.PaymentGateway;

import java.util.List;

/** The city's payment gateways, whether it takes cash, and the user's wallet. */
public class PaymentGatewayResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Null when the key is absent, not an empty list, so check success first.
     */
    @SerializedName("payment_gateway")
    private List<PaymentGateway> paymentGateway;
    @SerializedName("is_cash_payment_mode")
    private boolean cashPaymentMode;
    @SerializedName("is_use_wallet")
    private boolean useWallet;
    /**
     * The wallet balance as a plain double, in the currency named by walletCurrencyCode. It is 0
     * when the key is absent.
     */
    @SerializedName("wallet")
    private double walletAmount;
    @SerializedName("wallet_currency_code")
    private String walletCurrencyCode;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<PaymentGateway> getPaymentGateway() {
        return paymentGateway;
    }

    public boolean isCashPaymentMode() {
        return cashPaymentMode;
    }

    public boolean isUseWallet() {
        return useWallet;
    }

    public double getWalletAmount() {
        return walletAmount;
    }

    public String getWalletCurrencyCode() {
        return walletCurrencyCode;
    }
}
