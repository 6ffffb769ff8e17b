/*
 * Holds one slot's open and close times as the raw strings from JSON; nothing here parses them or
 * checks that open comes before close.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** One opening slot of a day, HH:mm to HH:mm. */
public class DayTime {
    @SerializedName("store_open_time")
    private String storeOpenTime;
    @SerializedName("store_close_time")
    private String storeCloseTime;

    public String getStoreOpenTime() {
        return storeOpenTime;
    }

    public String getStoreCloseTime() {
        return storeCloseTime;
    }
}
