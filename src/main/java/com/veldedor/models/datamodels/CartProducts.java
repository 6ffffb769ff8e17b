/*
 * Groups cart lines under one product: its id and name, the list of lines, and two totals over
 * them. Nothing here sums the lines, so after adding or removing a line the caller must set
 * totalProductItemPrice and totalItemTax again. StoreProductActivity counts the lines through
 * getItems for the cart badge.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A product group of the cart and its lines. */
public class CartProducts {
    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("unique_id")
    private int uniqueId;
    @SerializedName("items")
    private List<CartProductItems> items;
    @SerializedName("total_product_item_price")
    private double totalProductItemPrice;
    @SerializedName("total_item_tax")
    private double totalItemTax;
    /**
     * The group's product detail, which has no setter and is filled only from JSON.
     */
    @SerializedName("cart_product_item_detail")
    private ProductDetail cartProductItemDetail;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public List<CartProductItems> getItems() {
        return items;
    }

    /**
     * Stores the list as given, so later changes to it show through getItems.
     */
    public void setItems(List<CartProductItems> items) {
        this.items = items;
    }

    public double getTotalProductItemPrice() {
        return totalProductItemPrice;
    }

    public void setTotalProductItemPrice(double totalProductItemPrice) {
        this.totalProductItemPrice = totalProductItemPrice;
    }

    public double getTotalItemTax() {
        return totalItemTax;
    }

    public void setTotalItemTax(double totalItemTax) {
        this.totalItemTax = totalItemTax;
    }

    public ProductDetail getCartProductItemDetail() {
        return cartProductItemDetail;
    }
}
