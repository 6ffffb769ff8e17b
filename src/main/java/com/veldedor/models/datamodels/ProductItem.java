/*
 * Holds one menu item parsed by Gson, with nested specification and tax lists. The app also
 * changes it through setters for quantity, instruction, currency and specifications. Like
 * ProductDetail, it crosses a Parcel as one Gson JSON string, so the current state of every field,
 * including edits made after parsing, goes along with it. equals and hashCode use only the id, so
 * items compare equal across copies and parcels as long as their ids match.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** An item of a store's menu with all its specifications; two items are equal when their ids are. */
public class ProductItem implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("unique_id")
    private int uniqueId;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("store_id")
    private String storeId;
    @SerializedName("name")
    private String name;
    @SerializedName("details")
    private String details;
    @SerializedName("price")
    private double price;
    /**
     * Kept beside price as a separate server value; nothing here computes a discount from the two.
     */
    @SerializedName("item_price_without_offer")
    private double itemPriceWithoutOffer;
    @SerializedName("total_tax")
    private double totalTax;
    @SerializedName("currency")
    private String currency;
    /**
     * A list of URL strings, not a single URL; null when the key is absent.
     */
    @SerializedName("image_url")
    private List<String> imageUrl;
    @SerializedName("specifications")
    private List<Specifications> specifications;
    @SerializedName("taxes_details")
    private List<TaxesDetail> taxesDetails;
    /**
     * Read from JSON when present, and also set by the app through setQuantity; a primitive int,
     * so a missing key reads as 0.
     */
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("instruction")
    private String instruction;

    /**
     * Gson uses this constructor when parsing, and the app uses it to build an item before filling
     * it through setters.
     */
    public ProductItem() {
    }

    public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
        @Override
        public ProductItem createFromParcel(Parcel in) {
            // Parses the one string written by writeToParcel, restoring nested lists as new
            // objects, so the result is a separate copy of the item, not the same instance.
            return new Gson().fromJson(in.readString(), ProductItem.class);
        }

        @Override
        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the current state, so a quantity, instruction or specification choice set before
        // parceling survives the trip.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only the id counts. Two items both with id "a" are equal even if one has quantity 1 and
        // the other quantity 3. An item with a null id matches nothing but itself, through the
        // this == o check above. A null argument fails instanceof and gives false.
        return o instanceof ProductItem && id != null && id.equals(((ProductItem) o).id);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id and the id's hash otherwise, so equal items always share a hash
        // code and ProductItem works as a key in hash sets and maps.
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public String getProductId() {
        return productId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public double getPrice() {
        return price;
    }

    public double getItemPriceWithoutOffer() {
        return itemPriceWithoutOffer;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Overwrites the parsed currency, so callers can set it from context when the server sends
     * none.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public List<Specifications> getSpecifications() {
        return specifications;
    }

    /**
     * Replaces the whole list reference; the old list is not copied or changed.
     */
    public void setSpecifications(List<Specifications> specifications) {
        this.specifications = specifications;
    }

    public List<TaxesDetail> getTaxesDetails() {
        return taxesDetails;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getInstruction() {
        return instruction;
    }

    /**
     * Replaces any instruction read from JSON; null clears it.
     */
    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
}
