package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A store. */
public class Store {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
