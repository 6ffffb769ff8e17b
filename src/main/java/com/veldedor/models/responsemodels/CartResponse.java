/*
 * Holds the whole cart state the server returns through Gson. That state covers the cart, its
 * store, addresses, tax settings, per-tax details, languages and any promo. Every field is
 * read-only here, but the TaxesDetail objects in taxDetails allow their taxAmount to be set later,
 * and getters return the list objects themselves.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Addresses;
import com.veldedor.models.datamodels.Cart;
import com.veldedor.models.datamodels.Lang;
import com.veldedor.models.datamodels.Store;
import com.veldedor.models.datamodels.TaxesDetail;

import java.util.List;

/** The user's cart as the server holds it, with its store, tax rules, addresses, languages and applied promo. */
public class CartResponse {
    @SerializedName("success")
    private boolean success;
    /**
     * deliveryType is a String in this response though AddCartResponse reads the same key as an
     * int.
     */
    @SerializedName("delivery_type")
    private String deliveryType;
    @SerializedName("cart_id")
    private String cartId;
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("currency")
    private String currency;
    /**
     * taxIncluded and useItemTax are separate switches from the server; the class does not apply
     * either to any total.
     */
    @SerializedName("tax_included")
    private boolean taxIncluded;
    @SerializedName("use_item_tax")
    private boolean useItemTax;
    /**
     * totalTaxes is the server's figure and is not recomputed from taxDetails.
     */
    @SerializedName("total_taxes")
    private double totalTaxes;
    /**
     * Entries are shared with callers, so a setTaxAmount on one changes what later readers of this
     * response see.
     */
    @SerializedName("tax_details")
    private List<TaxesDetail> taxDetails;
    @SerializedName("langs")
    private List<Lang> langs;
    @SerializedName("pickup_addresses")
    private List<Addresses> pickupAddresses;
    @SerializedName("destination_addresses")
    private List<Addresses> destinationAddresses;
    @SerializedName("cart")
    private Cart cart;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("store")
    private Store store;
    /**
     * promoCodeName is null and promoPayment 0 when no promo keys are sent.
     */
    @SerializedName("promo_code_name")
    private String promoCodeName;
    @SerializedName("promo_payment")
    private double promoPayment;

    public boolean isSuccess() {
        return success;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getCartId() {
        return cartId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    public boolean isUseItemTax() {
        return useItemTax;
    }

    public double getTotalTaxes() {
        return totalTaxes;
    }

    public List<TaxesDetail> getTaxDetails() {
        return taxDetails;
    }

    public List<Lang> getLangs() {
        return langs;
    }

    public List<Addresses> getPickupAddresses() {
        return pickupAddresses;
    }

    public List<Addresses> getDestinationAddresses() {
        return destinationAddresses;
    }

    public Cart getCart() {
        return cart;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Store getStore() {
        return store;
    }

    public String getPromoCodeName() {
        return promoCodeName;
    }

    public double getPromoPayment() {
        return promoPayment;
    }
}
