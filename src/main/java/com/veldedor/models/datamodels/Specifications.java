/*
 * Holds one option group parsed by Gson: its type, whether it is required, its range bounds, its
 * price and its list of SpecificationSubItem options. Two transient fields, selectedCount and
 * chooseMessage, carry working state that callers set while the user picks options. Gson neither
 * reads nor writes them, so they are lost when the object goes through JSON, including the parcel
 * of a ProductItem that holds it.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A group of options of a product item: type 1 single choice, 2 multiple; range..maxRange picks (0 = no limit). */
public class Specifications {
    @SerializedName("unique_id")
    private int uniqueId;
    @SerializedName("name")
    private String name;
    /**
     * An int code returned and set as is; no range check happens here.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("required")
    private boolean required;
    /**
     * range and maxRange are raw ints; nothing here checks that range is at most maxRange or
     * clamps selectedCount to them.
     */
    @SerializedName("range")
    private int range;
    @SerializedName("max_range")
    private int maxRange;
    @SerializedName("price")
    private double price;
    /**
     * Null when the key is absent; setList replaces the reference without copying.
     */
    @SerializedName("list")
    private List<SpecificationSubItem> list;
    /**
     * Transient and 0 after parsing; callers keep it in step with the options' selection flags,
     * since nothing here counts them.
     */
    private transient int selectedCount;
    /**
     * Transient and null after parsing; it is set through its setter only.
     */
    private transient String chooseMessage;

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRequired() {
        return required;
    }

    public int getRange() {
        return range;
    }

    public int getMaxRange() {
        return maxRange;
    }

    /**
     * Sets the group price after parsing; the price is not changed anywhere else here.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public List<SpecificationSubItem> getList() {
        return list;
    }

    public void setList(List<SpecificationSubItem> list) {
        this.list = list;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public String getChooseMessage() {
        return chooseMessage;
    }

    public void setChooseMessage(String chooseMessage) {
        this.chooseMessage = chooseMessage;
    }
}
