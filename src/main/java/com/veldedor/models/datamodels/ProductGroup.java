/*
 * Holds a menu category parsed by Gson: a name, an image URL and the product ids it covers. It
 * keeps ids only and never holds Product objects.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A category of a store's menu, shown with its image: the products it gathers. */
public class ProductGroup {
    @SerializedName("name")
    private String name;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * Null when the key is absent; the ids are stored in server order and may repeat, since no
     * check removes duplicates.
     */
    @SerializedName("product_ids")
    private List<String> productIds;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getProductIds() {
        return productIds;
    }
}
