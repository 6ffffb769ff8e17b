/*
 * Holds one cart line as it is sent to and read from the server: which item, how many, the chosen
 * specifications and note, and a set of price and tax figures. Every figure stays exactly as the
 * caller sets it or Gson reads it, and nothing here computes one figure from another. So whoever
 * changes the quantity or the specifications must set the matching totals too. productItem has
 * only a getter and is filled only from JSON.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One cart line: an item with its chosen specifications, quantity, prices and taxes (per unit unless "total item"). */
public class CartProductItems {
    /**
     * Has only a setter: the item id is written for the server and not read back through this
     * class.
     */
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("unique_id")
    private int uniqueId;
    @SerializedName("item_name")
    private String itemName;
    @SerializedName("quantity")
    private int quantity;
    /**
     * A list of image addresses under a single JSON key.
     */
    @SerializedName("image_url")
    private List<String> imageUrl;
    @SerializedName("details")
    private String details;
    @SerializedName("item_note")
    private String itemNote;
    @SerializedName("specifications")
    private List<Specifications> specifications;
    @SerializedName("taxes_details")
    private List<TaxesDetail> taxesDetails;
    @SerializedName("item_price")
    private double itemPrice;
    @SerializedName("total_specification_price")
    private double totalSpecificationPrice;
    @SerializedName("total_item_and_specification_price")
    private double totalItemAndSpecificationPrice;
    /**
     * Has a setter but no getter, so the app only sends it.
     */
    @SerializedName("total_price")
    private double totalPrice;
    @SerializedName("tax")
    private double tax;
    @SerializedName("item_tax")
    private double itemTax;
    @SerializedName("total_specification_tax")
    private double totalSpecificationTax;
    @SerializedName("total_tax")
    private double totalTax;
    /**
     * Stored apart from totalTax and itemTax; all three are plain values that the caller fills.
     */
    @SerializedName("total_item_tax")
    private double totalItemTax;
    /**
     * Has no setter, so a line that the app builds sends this as null and Gson leaves it out.
     */
    @SerializedName("product_item")
    private ProductItem productItem;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Changing the quantity leaves every total as it was.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * imageUrl has no getter; it is written only so that it reaches the server.
     */
    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getItemNote() {
        return itemNote;
    }

    public void setItemNote(String itemNote) {
        this.itemNote = itemNote;
    }

    public List<Specifications> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<Specifications> specifications) {
        this.specifications = specifications;
    }

    public List<TaxesDetail> getTaxesDetails() {
        return taxesDetails;
    }

    public void setTaxesDetails(List<TaxesDetail> taxesDetails) {
        this.taxesDetails = taxesDetails;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public double getTotalSpecificationPrice() {
        return totalSpecificationPrice;
    }

    public void setTotalSpecificationPrice(double totalSpecificationPrice) {
        this.totalSpecificationPrice = totalSpecificationPrice;
    }

    public double getTotalItemAndSpecificationPrice() {
        return totalItemAndSpecificationPrice;
    }

    public void setTotalItemAndSpecificationPrice(double totalItemAndSpecificationPrice) {
        this.totalItemAndSpecificationPrice = totalItemAndSpecificationPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getItemTax() {
        return itemTax;
    }

    public void setItemTax(double itemTax) {
        this.itemTax = itemTax;
    }

    public double getTotalSpecificationTax() {
        return totalSpecificationTax;
    }

    public void setTotalSpecificationTax(double totalSpecificationTax) {
        this.totalSpecificationTax = totalSpecificationTax;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(double totalTax) {
        this.totalTax = totalTax;
    }

    public double getTotalItemTax() {
        return totalItemTax;
    }

    public void setTotalItemTax(double totalItemTax) {
        this.totalItemTax = totalItemTax;
    }

    public ProductItem getProductItem() {
        return productItem;
    }
}
