/*
 * Holds one promo offer parsed by Gson, with no setters. Each limit arrives as a pair, a value and
 * a boolean saying whether it applies: minimum amount, maximum discount, item count and completed
 * orders. Dates and times are raw strings, and weeks, months and days are string lists. This class
 * stores all of them and applies none. Any check of whether the promo is valid must pair each flag
 * with its value.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A promo code offered for a delivery type, with the terms of its use (type 1: a percentage off). */
public class PromoCodes {
    @SerializedName("promo_code_name")
    private String promoCodeName;
    @SerializedName("promo_details")
    private String promoDetails;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * The count beside the flag that follows; an absent key reads as 0 and the flag as false.
     */
    @SerializedName("promo_apply_after_completed_order")
    private int promoApplyAfterCompletedOrder;
    @SerializedName("is_promo_apply_on_completed_order")
    private boolean promoApplyOnCompletedOrder;
    /**
     * An int code returned as read; no range check happens here.
     */
    @SerializedName("promo_recursion_type")
    private int promoRecursionType;
    @SerializedName("is_promo_required_uses")
    private boolean promoRequiredUses;
    /**
     * Read together with promoHaveMinimumAmountLimit; the amount is a primitive double, so a
     * missing key reads as 0.0 whether or not the flag is set.
     */
    @SerializedName("promo_code_apply_on_minimum_amount")
    private double promoCodeApplyOnMinimumAmount;
    @SerializedName("is_promo_have_minimum_amount_limit")
    private boolean promoHaveMinimumAmountLimit;
    /**
     * Paired with promoHaveMaxDiscountLimit; 0.0 when the key is absent.
     */
    @SerializedName("promo_code_max_discount_amount")
    private double promoCodeMaxDiscountAmount;
    @SerializedName("is_promo_have_max_discount_limit")
    private boolean promoHaveMaxDiscountLimit;
    /**
     * An int code taken as is; a missing key reads as 0, which no constant here names.
     */
    @SerializedName("promo_code_type")
    private int promoCodeType;
    /**
     * Paired with promoHaveItemCountLimit; 0 when absent.
     */
    @SerializedName("promo_code_apply_on_minimum_item_count")
    private int promoCodeApplyOnMinimumItemCount;
    @SerializedName("is_promo_have_item_count_limit")
    private boolean promoHaveItemCountLimit;
    /**
     * When false, the start and expire date strings may be null or unused; nothing here parses
     * them.
     */
    @SerializedName("is_promo_have_date")
    private boolean promoHaveDate;
    @SerializedName("promo_start_date")
    private String promoStartDate;
    @SerializedName("promo_expire_date")
    private String promoExpireDate;
    /**
     * Start and end times are raw strings with no format check here.
     */
    @SerializedName("promo_start_time")
    private String promoStartTime;
    @SerializedName("promo_end_time")
    private String promoEndTime;
    /**
     * Each of the three lists is null when its key is absent, not empty.
     */
    @SerializedName("weeks")
    private List<String> weeks;
    @SerializedName("months")
    private List<String> months;
    @SerializedName("days")
    private List<String> days;

    public String getPromoCodeName() {
        return promoCodeName;
    }

    public String getPromoDetails() {
        return promoDetails;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPromoApplyAfterCompletedOrder() {
        return promoApplyAfterCompletedOrder;
    }

    public boolean isPromoApplyOnCompletedOrder() {
        return promoApplyOnCompletedOrder;
    }

    public int getPromoRecursionType() {
        return promoRecursionType;
    }

    public boolean isPromoRequiredUses() {
        return promoRequiredUses;
    }

    public double getPromoCodeApplyOnMinimumAmount() {
        return promoCodeApplyOnMinimumAmount;
    }

    public boolean isPromoHaveMinimumAmountLimit() {
        return promoHaveMinimumAmountLimit;
    }

    public double getPromoCodeMaxDiscountAmount() {
        return promoCodeMaxDiscountAmount;
    }

    public boolean isPromoHaveMaxDiscountLimit() {
        return promoHaveMaxDiscountLimit;
    }

    public int getPromoCodeType() {
        return promoCodeType;
    }

    public int getPromoCodeApplyOnMinimumItemCount() {
        return promoCodeApplyOnMinimumItemCount;
    }

    public boolean isPromoHaveItemCountLimit() {
        return promoHaveItemCountLimit;
    }

    public boolean isPromoHaveDate() {
        return promoHaveDate;
    }

    public String getPromoStartDate() {
        return promoStartDate;
    }

    public String getPromoExpireDate() {
        return promoExpireDate;
    }

    public String getPromoStartTime() {
        return promoStartTime;
    }

    public String getPromoEndTime() {
        return promoEndTime;
    }

    public List<String> getWeeks() {
        return weeks;
    }

    public List<String> getMonths() {
        return months;
    }

    public List<String> getDays() {
        return days;
    }
}
