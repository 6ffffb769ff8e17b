/*
 * Holds one store review as Gson fills it from the server's JSON, matching each field to the key
 * in its annotation. The like and dislike lists hold user ids, while the two transient flags hold
 * a per-object like and dislike state that never comes from or goes to JSON. Nothing here links
 * the flags to the lists or to each other.
 */
package com.veldedor.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A user's rating and review of a store, with the users who liked or disliked it. */
public class StoreReview {
    @SerializedName("_id")
    private String id;
    @SerializedName("user_detail")
    private User userDetail;
    @SerializedName("user_rating_to_store")
    private double userRatingToStore;
    @SerializedName("user_review_to_store")
    private String userReviewToStore;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Getters return this list itself, not a copy, so a caller that edits it edits the review; it
     * stays null when the key is absent.
     */
    @SerializedName("id_of_users_like_store_comment")
    private List<String> idOfUsersLikeStoreComment;
    @SerializedName("id_of_users_dislike_store_comment")
    private List<String> idOfUsersDislikeStoreComment;
    /**
     * Gson skips transient fields, so both flags are false after parsing and are lost on
     * re-serialization; setLike and setDislike set them independently.
     */
    private transient boolean like, dislike;

    public String getId() {
        return id;
    }

    public User getUserDetail() {
        return userDetail;
    }

    public double getUserRatingToStore() {
        return userRatingToStore;
    }

    public String getUserReviewToStore() {
        return userReviewToStore;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<String> getIdOfUsersLikeStoreComment() {
        return idOfUsersLikeStoreComment;
    }

    public List<String> getIdOfUsersDislikeStoreComment() {
        return idOfUsersDislikeStoreComment;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isDislike() {
        return dislike;
    }

    public void setDislike(boolean dislike) {
        this.dislike = dislike;
    }
}
