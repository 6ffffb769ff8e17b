package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The cart held on the server: its product groups. */
public class Cart {
    @SerializedName("products")
    private List<CartProducts> products;

    public List<CartProducts> getProducts() {
        return products;
    }
}
