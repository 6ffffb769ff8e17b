/*
 * Maps the server's answer about an order still in progress through Gson. Status, provider,
 * addresses and courier images are read-only, while the invoice flag has a setter so a caller can
 * change it after parsing.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Addresses;
import com.veldedor.models.datamodels.Provider;

import java.util.List;

/** The live state of a current order: its status, its provider (once one takes it), addresses and invoice flag. */
public class ActiveOrderResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * The JSON key is order_status but the field and its getter use the name deliveryStatus;
     * renaming the field is fine as long as the annotation string stays.
     */
    @SerializedName("order_status")
    private int deliveryStatus;
    /**
     * providerId and provider are separate fields; nothing here checks that they agree, and either
     * can be null.
     */
    @SerializedName("provider_id")
    private String providerId;
    @SerializedName("provider")
    private Provider provider;
    @SerializedName("pickup_addresses")
    private List<Addresses> pickupAddresses;
    @SerializedName("destination_addresses")
    private List<Addresses> destinationAddresses;
    /**
     * The key is_user_show_invoice lands in submitInvoice, and setSubmitInvoice can overwrite the
     * parsed value.
     */
    @SerializedName("is_user_show_invoice")
    private boolean submitInvoice;
    /**
     * A list of image strings, null when the key is absent; it is returned without copying.
     */
    @SerializedName("courier_images")
    private List<String> courierImages;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getProviderId() {
        return providerId;
    }

    public Provider getProvider() {
        return provider;
    }

    public List<Addresses> getPickupAddresses() {
        return pickupAddresses;
    }

    public List<Addresses> getDestinationAddresses() {
        return destinationAddresses;
    }

    public boolean isSubmitInvoice() {
        return submitInvoice;
    }

    public void setSubmitInvoice(boolean submitInvoice) {
        this.submitInvoice = submitInvoice;
    }

    public List<String> getCourierImages() {
        return courierImages;
    }
}
