/*
 * Holds one home banner's image address; it has no setter, so only Gson fills it from the
 * "image_url" field.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A banner shown on the home screen. */
public class Ads {
    @SerializedName("image_url")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
