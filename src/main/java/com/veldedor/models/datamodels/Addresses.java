package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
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
    @SerializedName("user_details")
    private CartUserDetail userDetails;

    public Addresses() {
    }

    protected Addresses(Parcel in) {
        address = in.readString();
        city = in.readString();
        addressType = in.readString();
        note = in.readString();
        userType = in.readInt();
        int size = in.readInt();
        if (size >= 0) {
            location = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                location.add(in.readDouble());
            }
        }
        buzzerNo = in.readString();
        unitNo = in.readString();
        userDetails = (CartUserDetail) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(addressType);
        dest.writeString(note);
        dest.writeInt(userType);
        dest.writeInt(location == null ? -1 : location.size());
        if (location != null) {
            for (Double value : location) {
                dest.writeDouble(value);
            }
        }
        dest.writeString(buzzerNo);
        dest.writeString(unitNo);
        dest.writeSerializable(userDetails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Addresses> CREATOR = new Creator<Addresses>() {
        @Override
        public Addresses createFromParcel(Parcel in) {
            return new Addresses(in);
        }

        @Override
        public Addresses[] newArray(int size) {
            return new Addresses[size];
        }
    };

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
