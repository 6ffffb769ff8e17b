/*
 * Carries only the vehicle's id, which Gson reads from the JSON key _id.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A vehicle the courier service sends in a city. */
public class Vehicle {
    @SerializedName("_id")
    private String id;

    public String getId() {
        return id;
    }
}
