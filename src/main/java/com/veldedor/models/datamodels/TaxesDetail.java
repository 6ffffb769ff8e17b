/*
 * Maps one tax entry from JSON through Gson. The rate and names are read-only, while taxAmount
 * also has a setter so a caller can store a summed amount after parsing.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A tax: its name in each language, its rate in percent, and the amount summed for an invoice. */
public class TaxesDetail {
    @SerializedName("id")
    private String id;
    /**
     * One name per language; the index that picks a language is decided by callers.
     */
    @SerializedName("tax_name")
    private List<String> taxName;
    @SerializedName("tax")
    private double tax;
    @SerializedName("tax_amount")
    private double taxAmount;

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

    /**
     * Overwrites the parsed tax_amount outright; nothing here adds to the old value.
     */
    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }
}
