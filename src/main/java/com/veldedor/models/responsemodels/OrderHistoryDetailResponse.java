/*
 * Gson fills every part of a past order's detail from JSON. Those parts are the order, its
 * provider, store, payment and cart, plus the currency. Each part arrives under its own key and is
 * not cross-checked with the others.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Cart;
import com.veldedor.models.datamodels.Order;
import com.veldedor.models.datamodels.OrderPayment;
import com.veldedor.models.datamodels.Provider;
import com.veldedor.models.datamodels.Store;

/** A finished order in full: the order, its provider, store, payment, cart and currency. */
public class OrderHistoryDetailResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("order_detail")
    private Order orderDetail;
    /**
     * Null when the reply has no provider_detail, so callers check it before use.
     */
    @SerializedName("provider_detail")
    private Provider providerDetail;
    @SerializedName("store")
    private Store store;
    @SerializedName("order_payment_detail")
    private OrderPayment orderPaymentDetail;
    /**
     * Uses the same Cart type that CartResponse reads from the key cart.
     */
    @SerializedName("cart_detail")
    private Cart cartDetail;
    /**
     * currency is a plain string shown as sent; the payment amounts are not converted with it.
     */
    @SerializedName("currency")
    private String currency;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Order getOrderDetail() {
        return orderDetail;
    }

    public Provider getProviderDetail() {
        return providerDetail;
    }

    public Store getStore() {
        return store;
    }

    public OrderPayment getOrderPaymentDetail() {
        return orderPaymentDetail;
    }

    public Cart getCartDetail() {
        return cartDetail;
    }

    public String getCurrency() {
        return currency;
    }
}
