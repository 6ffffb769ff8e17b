/*
 * A read-only view of a cart as Gson builds it from a response; with no setters, the app only
 * reads its product groups, destination addresses and tax flag.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The cart held on the server (or an order's): its product groups, destinations and whether its prices include tax. */
public class Cart {
    @SerializedName("products")
    private List<CartProducts> products;
    @SerializedName("destination_addresses")
    private List<Addresses> destinationAddresses;
    @SerializedName("tax_included")
    private boolean taxIncluded;

    public List<CartProducts> getProducts() {
        return products;
    }

    public List<Addresses> getDestinationAddresses() {
        return destinationAddresses;
    }

    /**
     * A response without "tax_included" reads as false.
     */
    public boolean getTaxIncluded() {
        return taxIncluded;
    }
}
