/*
 * Holds one history entry parsed by Gson, with the store nested as a full Store object. The status
 * is an int code returned as read, and there are no setters.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A finished order in the history list: its id and number, when it was made, how it ended and its store. */
public class OrderHistory {
    @SerializedName("_id")
    private String id;
    @SerializedName("unique_id")
    private int uniqueId;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("order_status")
    private int orderStatus;
    /**
     * Gson builds this Store directly from the nested JSON, so its transient favourite flag starts
     * false and is not read from the server.
     */
    @SerializedName("store_detail")
    private Store storeDetail;

    public String getId() {
        return id;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public Store getStoreDetail() {
        return storeDetail;
    }
}
