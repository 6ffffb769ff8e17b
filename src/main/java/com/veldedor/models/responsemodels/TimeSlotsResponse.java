/*
 * Gson reads the getTimeSlots answer into this. The slots come as DayTime entries, in the order
 * the server sends them.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.DayTime;

import java.util.ArrayList;

/** The delivery times a store offers on a day for a scheduled order. */
public class TimeSlotsResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Null when the key is absent, so test success and null before listing slots.
     */
    @SerializedName("time_slots")
    private ArrayList<DayTime> timeSlots;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ArrayList<DayTime> getTimeSlots() {
        return timeSlots;
    }
}
