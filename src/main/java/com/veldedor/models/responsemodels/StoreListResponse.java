/*
 * Gson reads getStoreList, getFavouriteStoreList and getPromoCodeList answers into this one class.
 * Each answer fills only the keys it sends, so the fields the server leaves out stay null.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.PromoCodes;
import com.veldedor.models.datamodels.Store;

import java.util.ArrayList;
import java.util.List;

/** A list of stores (of a delivery type, or the user's favourites) and the delivery's offers. */
public class StoreListResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Gson builds an ArrayList for this declared type, and the getter returns it as is, not a
     * copy.
     */
    @SerializedName("stores")
    private ArrayList<Store> stores;
    @SerializedName("promo_codes")
    private List<PromoCodes> promoCodes;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ArrayList<Store> getStores() {
        return stores;
    }

    public List<PromoCodes> getPromoCodes() {
        return promoCodes;
    }
}
