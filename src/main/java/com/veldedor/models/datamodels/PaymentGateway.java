/*
 * Holds one payment option. Gson can fill it from JSON, or callers can build and change it through
 * setters, which every field except the read-only paymentKey has. The cash flag is stored next to
 * the gateway's name and key id, and nothing here keeps them consistent with each other.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A way to pay in the city: a card gateway with its publishable key, or cash. */
public class PaymentGateway {
    /**
     * Mapped from _id; keep the annotation value even if the field is renamed.
     */
    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("payment_key_id")
    private String paymentKeyId;
    @SerializedName("payment_key")
    private String paymentKey;
    /**
     * The JSON key differs from the field name; Gson goes by the annotation, so only the
     * annotation value must match the server.
     */
    @SerializedName("is_payment_mode_cash")
    private boolean paymentModeCash;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaymentKeyId() {
        return paymentKeyId;
    }

    public void setPaymentKeyId(String paymentKeyId) {
        this.paymentKeyId = paymentKeyId;
    }

    public void setPaymentKey(String paymentKey) {
        this.paymentKey = paymentKey;
    }

    public boolean isPaymentModeCash() {
        return paymentModeCash;
    }

    public void setPaymentModeCash(boolean paymentModeCash) {
        this.paymentModeCash = paymentModeCash;
    }
}
