/*
 * Gson fills this from the getOrdersHistory answer. success and error_code tell whether the lookup
 * worked, and orders holds the finished orders.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.OrderHistory;

import java.util.List;

/** The user's finished orders, within the dates asked for. */
public class OrderHistoryResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Stays null when the answer has no orders key, so test success before reading it.
     */
    @SerializedName("orders")
    private List<OrderHistory> orderList;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<OrderHistory> getOrderList() {
        return orderList;
    }
}
