/*
 * Gson reads the getStoreReview answer into this. One request fills both the store's reviews and
 * the user's orders still to rate.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.RemainingReview;
import com.veldedor.models.datamodels.StoreReview;

import java.util.List;

/** A store's reviews, and the user's orders there still to rate. */
public class ReviewResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("store_review_list")
    private List<StoreReview> storeReviewList;
    /**
     * Null, not empty, when the key is absent; the same holds for store_review_list.
     */
    @SerializedName("remaining_review_list")
    private List<RemainingReview> remainingReviewList;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<StoreReview> getStoreReviewList() {
        return storeReviewList;
    }

    public List<RemainingReview> getRemainingReviewList() {
        return remainingReviewList;
    }
}
