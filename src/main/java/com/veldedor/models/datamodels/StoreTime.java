/*
 * Carries one day's opening hours exactly as Gson reads them from the keys in the annotations,
 * with no setters. A key missing from the JSON leaves its field at 0, false or null.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A store's hours on one day of the week (0 = Sunday): open all day, closed, or its slots. */
public class StoreTime {
    @SerializedName("day")
    private int day;
    @SerializedName("is_store_open")
    private boolean isStoreOpen;
    @SerializedName("is_store_open_full_time")
    private boolean isStoreOpenFullTime;
    /**
     * getDayTime hands back this list itself, so changes by a caller show here; it is null if the
     * server sends no day_time.
     */
    @SerializedName("day_time")
    private List<DayTime> dayTime;

    public int getDay() {
        return day;
    }

    public boolean isStoreOpen() {
        return isStoreOpen;
    }

    public boolean isStoreOpenFullTime() {
        return isStoreOpenFullTime;
    }

    public List<DayTime> getDayTime() {
        return dayTime;
    }
}
