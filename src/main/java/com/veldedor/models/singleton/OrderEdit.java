/*
 * One fixed object from getInstance holds two lists. They mirror CurrentBooking's two cart lists:
 * one with the chosen options and one with all options.
 */
package com.veldedor.models.singleton;

import com.veldedor.models.datamodels.CartProducts;
import com.veldedor.models.datamodels.ProductItem;

import java.util.ArrayList;
import java.util.List;

/** The lines of an order being changed, kept apart from the cart until the change is sent. */
public class OrderEdit {
    /**
     * Final, unlike CurrentBooking's instance, so it is never replaced. Nothing in this class
     * empties the lists, so callers must clear them through the getters before a new edit.
     */
    private static final OrderEdit instance = new OrderEdit();

    private final ArrayList<CartProducts> orderEditedProductWithSelectedSpecificationList = new ArrayList<>();
    private final List<ProductItem> orderEditedProductItemWithAllSpecificationList = new ArrayList<>();

    private OrderEdit() {
    }

    public static OrderEdit getInstance() {
        return instance;
    }

    public ArrayList<CartProducts> getOrderEditedProductWithSelectedSpecificationList() {
        return orderEditedProductWithSelectedSpecificationList;
    }

    public List<ProductItem> getOrderEditedProductItemWithAllSpecificationList() {
        return orderEditedProductItemWithAllSpecificationList;
    }

    /** Keeps an edited line's product with all of its options. */
    public void setOrderEditedProductItemWithAllSpecificationList(ProductItem productItem) {
        orderEditedProductItemWithAllSpecificationList.add(productItem);
    }
}
