package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The person at an address of a cart or order: for a pickup, the store. */
public class CartUserDetail implements Serializable {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
