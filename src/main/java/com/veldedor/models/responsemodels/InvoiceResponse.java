/*
 * Gson fills an invoice answer, which is the payment object plus flags that shape how it is shown.
 * Those flags cover tax inclusion, tipping, tip type and distance pricing. Nothing here computes
 * totals.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.OrderPayment;

/** An invoice: the order's payment, its currency and whether prices include tax. */
public class InvoiceResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("order_payment")
    private OrderPayment orderPayment;
    @SerializedName("currency")
    private String currency;
    /**
     * The key here is is_tax_included, while CartResponse reads tax_included for its own flag.
     */
    @SerializedName("is_tax_included")
    private boolean taxIncluded;
    @SerializedName("is_allow_user_to_give_tip")
    private boolean allowUserToGiveTip;
    /**
     * tipType is an int whose values are not defined here; it is 0 when the key is missing.
     */
    @SerializedName("tip_type")
    private int tipType;
    /**
     * A missing key gives false, the same as the server sending false.
     */
    @SerializedName("is_use_distance_calculation")
    private boolean useDistanceCalculation;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public OrderPayment getOrderPayment() {
        return orderPayment;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    public boolean isAllowUserToGiveTip() {
        return allowUserToGiveTip;
    }

    public int getTipType() {
        return tipType;
    }

    public boolean isUseDistanceCalculation() {
        return useDistanceCalculation;
    }
}
