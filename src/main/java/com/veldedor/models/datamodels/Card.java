/*
 * Gson fills a saved card from the server's JSON; the only thing the client can change is the
 * default flag, through setDefault.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A saved card of the user: its last digits, the payment gateway it belongs to and whether it is the default. */
public class Card {
    @SerializedName("_id")
    private String id;
    @SerializedName("last_four")
    private String lastFour;
    @SerializedName("payment_id")
    private String paymentId;
    /**
     * Gson matches on the annotated name, so the Java field's "is" prefix has no effect on the
     * JSON.
     */
    @SerializedName("is_default")
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Changes only this object in memory.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
