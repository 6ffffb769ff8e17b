/*
 * Holds one selectable option parsed by Gson: its number, name, price and a selection flag. The
 * selection flag starts at the server's default and can be changed in place, so it also holds the
 * user's current choice.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** One option of a specification, with its price and whether it is selected. */
public class SpecificationSubItem {
    @SerializedName("unique_id")
    private int uniqueId;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private double price;
    /**
     * Starts as the server's default and is then overwritten through setIsDefaultSelected, so
     * after use it holds the current selection rather than the original default.
     */
    @SerializedName("is_default_selected")
    private boolean isDefaultSelected;

    public int getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces the parsed name in place; no copy of the item is made.
     */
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
