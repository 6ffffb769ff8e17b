/*
 * Carries one address of a cart between screens and to the server. It is parcelled as its own Gson
 * JSON text: the Parcel holds a single string, and CREATOR rebuilds the object by parsing it. The
 * JSON names in the annotations serve both on the wire and in the parcel. Fields without getters
 * are still written, since Gson reads fields directly.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A pickup or destination of a cart; location is [latitude, longitude]. */
public class Addresses implements Parcelable {
    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("address_type")
    private String addressType;
    @SerializedName("note")
    private String note;
    @SerializedName("user_type")
    private int userType;
    @SerializedName("location")
    private List<Double> location;
    @SerializedName("buzzer_no")
    private String buzzerNo;
    @SerializedName("unit_no")
    private String unitNo;
    /**
     * Nested inside the same JSON text when parcelled, so CartUserDetail needs no Parcelable of
     * its own.
     */
    @SerializedName("user_details")
    private CartUserDetail userDetails;

    /**
     * writeToParcel writes exactly one string and createFromParcel reads exactly one, so the two
     * must stay in step.
     */
    public static final Creator<Addresses> CREATOR = new Creator<Addresses>() {
        @Override
        public Addresses createFromParcel(Parcel in) {
            // A field missing from the JSON keeps its Java default: null for objects and 0 for the
            // int.
            return new Gson().fromJson(in.readString(), Addresses.class);
        }

        @Override
        public Addresses[] newArray(int size) {
            return new Addresses[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson leaves out null fields by default, and they come back as null.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel is a file descriptor, so this is 0.
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public List<Double> getLocation() {
        return location;
    }

    public void setLocation(List<Double> location) {
        this.location = location;
    }

    public void setBuzzerNo(String buzzerNo) {
        this.buzzerNo = buzzerNo;
    }

    public void setUnitNo(String unitNo) {
        this.unitNo = unitNo;
    }

    public void setUserDetails(CartUserDetail userDetails) {
        this.userDetails = userDetails;
    }

    public CartUserDetail getUserDetails() {
        return userDetails;
    }
}
