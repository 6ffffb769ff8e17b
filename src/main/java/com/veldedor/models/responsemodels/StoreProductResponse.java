/*
 * Gson reads the getStoreProductList answer into this, giving products and product groups together
 * in one answer.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Product;
import com.veldedor.models.datamodels.ProductGroup;

import java.util.ArrayList;

/** A store's menu: its products with their items, and the categories that gather them. */
public class StoreProductResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("products")
    private ArrayList<Product> products;
    /**
     * Null when the key is absent. The getters return Gson's lists themselves, so changes made to
     * them show in every later read of this object.
     */
    @SerializedName("product_groups")
    private ArrayList<ProductGroup> productGroups;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public ArrayList<ProductGroup> getProductGroups() {
        return productGroups;
    }
}
