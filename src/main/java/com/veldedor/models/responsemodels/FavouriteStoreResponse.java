/*
 * Reads the favourite stores left after an add or remove call through Gson.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The answer to adding or removing favourite stores: the user's favourite store ids. */
public class FavouriteStoreResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * The whole current list rather than a change, returned without copying; null if absent.
     */
    @SerializedName("favourite_stores")
    private List<String> favouriteStores;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<String> getFavouriteStores() {
        return favouriteStores;
    }
}
