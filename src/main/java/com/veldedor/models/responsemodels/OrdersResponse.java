/*
 * Gson reads the getOrders answer into this. Unlike most answers here it has no error_code, only
 * success and the order list.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Order;

import java.util.List;

/** The user's current orders. */
public class OrdersResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("orders")
    private List<Order> orderList;

    public boolean isSuccess() {
        return success;
    }

    public List<Order> getOrderList() {
        return orderList;
    }
}
