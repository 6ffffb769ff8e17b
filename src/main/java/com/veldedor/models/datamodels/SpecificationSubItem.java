package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One option of a specification, with its price and whether it is selected. */
public class SpecificationSubItem implements Parcelable {
    @SerializedName("unique_id")
    private int uniqueId;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private double price;
    @SerializedName("is_default_selected")
    private boolean isDefaultSelected;

    public SpecificationSubItem() {
    }

    protected SpecificationSubItem(Parcel in) {
        uniqueId = in.readInt();
        name = in.readString();
        price = in.readDouble();
        isDefaultSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uniqueId);
        dest.writeString(name);
        dest.writeDouble(price);
        dest.writeByte((byte) (isDefaultSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecificationSubItem> CREATOR = new Creator<SpecificationSubItem>() {
        @Override
        public SpecificationSubItem createFromParcel(Parcel in) {
            return new SpecificationSubItem(in);
        }

        @Override
        public SpecificationSubItem[] newArray(int size) {
            return new SpecificationSubItem[size];
        }
    };

    public int getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public boolean isIsDefaultSelected() {
        return isDefaultSelected;
    }

    public void setIsDefaultSelected(boolean isDefaultSelected) {
        this.isDefaultSelected = isDefaultSelected;
    }
}
