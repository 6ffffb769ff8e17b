package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A promo code offered for a delivery type. */
public class PromoCodes {
    @SerializedName("promo_code_name")
    private String promoCodeName;
    @SerializedName("promo_details")
    private String promoDetails;
    @SerializedName("image_url")
    private String imageUrl;

    public String getPromoCodeName() {
        return promoCodeName;
    }

    public String getPromoDetails() {
        return promoDetails;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
