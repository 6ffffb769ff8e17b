package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A tax: its name in each language, its rate in percent, and the amount summed for an invoice. */
public class TaxesDetail implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("tax_name")
    private List<String> taxName;
    @SerializedName("tax")
    private double tax;
    @SerializedName("tax_amount")
    private double taxAmount;

    public TaxesDetail() {
    }

    protected TaxesDetail(Parcel in) {
        id = in.readString();
        taxName = in.createStringArrayList();
        tax = in.readDouble();
        taxAmount = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeStringList(taxName);
        dest.writeDouble(tax);
        dest.writeDouble(taxAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaxesDetail> CREATOR = new Creator<TaxesDetail>() {
        @Override
        public TaxesDetail createFromParcel(Parcel in) {
            return new TaxesDetail(in);
        }

        @Override
        public TaxesDetail[] newArray(int size) {
            return new TaxesDetail[size];
        }
    };

    public String getId() {
        return id;
    }

    public List<String> getTaxName() {
        return taxName;
    }

    public double getTax() {
        return tax;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }
}
