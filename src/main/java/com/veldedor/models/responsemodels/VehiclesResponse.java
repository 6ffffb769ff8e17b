/*
 * Gson reads the getVehiclesList answer into this. A failed lookup gives success false with
 * error_code set, and the list may then be null.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Vehicle;

import java.util.List;

/** The vehicles of a city for a delivery type, or an error code. */
public class VehiclesResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Null when the key is absent, not an empty list.
     */
    @SerializedName("admin_vehicles")
    private List<Vehicle> adminVehicles;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<Vehicle> getAdminVehicles() {
        return adminVehicles;
    }
}
