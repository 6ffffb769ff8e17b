/*
 * Holds a delivery person record parsed by Gson: a single name field, separate first and last name
 * fields, and an image URL. The name fields are independent of each other. Any of them may be
 * null, depending on which keys the JSON carried.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** The driver (provider) who delivers an order: a live order names them whole, the history by first and last name. */
public class Provider {
    /**
     * Not built from firstName and lastName; if the JSON sends only the split names, this stays
     * null.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("image_url")
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
