/*
 * Holds a pending review parsed by Gson: the order's id string and its numeric id.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** An order of the user at a store that the user has not rated yet. */
public class RemainingReview {
    @SerializedName("order_id")
    private String orderId;
    /**
     * A primitive int, so a missing key reads as 0.
     */
    @SerializedName("order_unique_id")
    private int orderUniqueId;

    public String getOrderId() {
        return orderId;
    }

    public int getOrderUniqueId() {
        return orderUniqueId;
    }
}
