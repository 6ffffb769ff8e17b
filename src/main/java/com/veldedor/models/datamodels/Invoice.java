/*
 * Plain holder of three strings filled only through setters. It has no serialization annotations,
 * and any field not set stays null.
 */
package com.veldedor.models.datamodels;

/** One line of an invoice as shown: title, subtitle and formatted price; built by the app, not read from JSON. */
public class Invoice {
    private String title;
    private String subTitle;
    /**
     * A String rather than a number, so no arithmetic or rounding happens here; it is shown
     * exactly as it was set.
     */
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
