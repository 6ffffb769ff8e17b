/*
 * Holds one payment breakdown parsed by Gson. It covers distance pricing, delivery and service
 * fees, an extra charge, store tax, a list of tax details, the tip, promo values and several
 * totals, plus flags about who pays and how. Every amount is taken as the server sent it. No field
 * here is computed from another, and nothing checks that the parts add up to total or
 * userPayPayment. taxIncluded is the only field with a setter, so it is the one value callers can
 * change after parsing.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The payment of an order or of an invoice quote: fees, taxes, tip, promo and totals. */
public class OrderPayment {
    @SerializedName("id")
    private String id;
    /**
     * Carried as a flag only; this class never converts totalDistance or distancePrice between
     * units.
     */
    @SerializedName("distance_unit_mile")
    private boolean distanceUnitMile;
    @SerializedName("distance_price")
    private double distancePrice;
    @SerializedName("new_delivery_fees")
    private double newDeliveryFees;
    @SerializedName("new_service_fees")
    private double newServiceFees;
    @SerializedName("admin_additional_charge")
    private double adminAdditionalCharge;
    @SerializedName("total_store_tax_price")
    private double totalStoreTaxPrice;
    /**
     * One TaxesDetail per tax as the server lists it; null when the key is absent, so callers that
     * iterate it must check for null.
     */
    @SerializedName("taxes")
    private List<TaxesDetail> taxes;
    /**
     * Parsed from JSON but can be overwritten through setTaxIncluded, so after a caller sets it,
     * it may no longer match the server's value.
     */
    @SerializedName("tax_included")
    private boolean taxIncluded;
    @SerializedName("tip_amount")
    private double tipAmount;
    /**
     * One of several totals kept side by side with total and userPayPayment; this class never
     * derives one of them from another.
     */
    @SerializedName("total_order_price")
    private double totalOrderPrice;
    /**
     * promoPayment is the amount the promo covers, read as is; the flag beside it is stored but
     * never applied here.
     */
    @SerializedName("promo_payment")
    private double promoPayment;
    @SerializedName("promo_for_delivery_service")
    private boolean promoForDeliveryService;
    @SerializedName("user_pay_payment")
    private double userPayPayment;
    @SerializedName("total")
    private double total;
    /**
     * Like the other booleans here, an absent key reads as false, so an old or partial response
     * looks like "not applied".
     */
    @SerializedName("min_fare_applied")
    private boolean minFareApplied;
    @SerializedName("store_pay_delivery_fees")
    private boolean storePayDeliveryFees;
    /**
     * Read as a boolean; nothing here links it to PaymentGateway's flag of the same meaning.
     */
    @SerializedName("payment_mode_cash")
    private boolean paymentModeCash;
    @SerializedName("total_time")
    private double totalTime;
    /**
     * A primitive double, so a missing key reads as 0.0.
     */
    @SerializedName("total_distance")
    private double totalDistance;

    public String getId() {
        return id;
    }

    public boolean isDistanceUnitMile() {
        return distanceUnitMile;
    }

    public double getDistancePrice() {
        return distancePrice;
    }

    public double getNewDeliveryFees() {
        return newDeliveryFees;
    }

    public double getNewServiceFees() {
        return newServiceFees;
    }

    public double getAdminAdditionalCharge() {
        return adminAdditionalCharge;
    }

    public double getTotalStoreTaxPrice() {
        return totalStoreTaxPrice;
    }

    public List<TaxesDetail> getTaxes() {
        return taxes;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    public void setTaxIncluded(boolean taxIncluded) {
        this.taxIncluded = taxIncluded;
    }

    public double getTipAmount() {
        return tipAmount;
    }

    public double getTotalOrderPrice() {
        return totalOrderPrice;
    }

    public double getPromoPayment() {
        return promoPayment;
    }

    public boolean isPromoForDeliveryService() {
        return promoForDeliveryService;
    }

    public double getUserPayPayment() {
        return userPayPayment;
    }

    public double getTotal() {
        return total;
    }

    public boolean isMinFareApplied() {
        return minFareApplied;
    }

    public boolean isStorePayDeliveryFees() {
        return storePayDeliveryFees;
    }

    public boolean isPaymentModeCash() {
        return paymentModeCash;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public double getTotalDistance() {
        return totalDistance;
    }
}
