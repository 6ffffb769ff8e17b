/*
 * Gson reads the getItemSpecificationlist answer into this, pairing an item's option groups with
 * the store's delivery type.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Specifications;

import java.util.List;

/** An item's specifications as the store offers them now, and the store's delivery type. */
public class SpecificationsResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Kept as the raw string from the server; nothing here checks it against a known set.
     */
    @SerializedName("delivery_type")
    private String deliveryType;
    /**
     * Null when the key is absent.
     */
    @SerializedName("specifications")
    private List<Specifications> specifications;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public List<Specifications> getSpecifications() {
        return specifications;
    }
}
