/*
 * Pairs a product's detail with its list of items, as parsed by Gson. It also carries a transient
 * flag that callers set while filtering. copy() makes a product whose item list can be changed
 * without touching this one. The detail and the item objects stay shared between the two.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A product of a store's menu (a section: its detail and its items); the product filter can leave it out. */
public class Product {
    @SerializedName("product_detail")
    private ProductDetail productDetail;
    @SerializedName("items")
    private List<ProductItem> items;
    /**
     * Transient, so Gson never reads or writes it. Gson builds Product through its implicit
     * no-argument constructor, which runs this initializer, so both parsed and new products start
     * as true.
     */
    private transient boolean productFiltered = true;

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public List<ProductItem> getItems() {
        return items;
    }

    public boolean isProductFiltered() {
        return productFiltered;
    }

    public void setProductFiltered(boolean productFiltered) {
        this.productFiltered = productFiltered;
    }

    /** The same product with a list of items of its own. */
    public Product copy() {
        Product copy = new Product();
        copy.productDetail = productDetail;
        // A new ArrayList holding the same ProductItem objects: adding to or removing from the
        // copy's list leaves this one unchanged, but a change to an item shows in both. items must
        // not be null here, since new ArrayList<>(null) throws a NullPointerException.
        copy.items = new ArrayList<>(items);
        copy.productFiltered = productFiltered;
        return copy;
    }
}
