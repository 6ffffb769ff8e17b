/*
 * Holds a product's id, number, name and store id, parsed by Gson. It is passed between Android
 * components as a Parcel in an unusual way: writeToParcel turns the whole object into one JSON
 * string with Gson, and CREATOR reads that one string back and parses it again. The two sides must
 * stay in step, one string out and one string in, or the parcel is read out of order.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** A product (a group of items) of a store: its name and ids. */
public class ProductDetail implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("unique_id")
    private int uniqueId;
    @SerializedName("name")
    private String name;
    @SerializedName("store_id")
    private String storeId;

    public static final Creator<ProductDetail> CREATOR = new Creator<ProductDetail>() {
        @Override
        public ProductDetail createFromParcel(Parcel in) {
            // Reads exactly the one string that writeToParcel wrote and lets Gson fill every
            // annotated field; a new Gson instance is made on each call.
            return new Gson().fromJson(in.readString(), ProductDetail.class);
        }

        @Override
        public ProductDetail[] newArray(int size) {
            return new ProductDetail[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes by the same @SerializedName keys used for server JSON, so renaming a key
        // changes both the network mapping and the parcel format.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors; the content is one
        // string.
        return 0;
    }

    public String getId() {
        return id;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    /**
     * uniqueId and name can be changed after parsing, and a later parcel write carries the changed
     * values, since it serializes the current fields.
     */
    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStoreId() {
        return storeId;
    }
}
