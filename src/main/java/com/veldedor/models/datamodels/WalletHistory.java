/*
 * Holds one wallet entry parsed by Gson and passes it between Android components as a Parcelable.
 * It does not write each field to the Parcel one by one. writeToParcel turns the whole object into
 * one JSON string, and CREATOR parses that string back with Gson. Both sides therefore use the
 * same annotation keys, so a new annotated field crosses the Parcel with no change to the
 * Parcelable code.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One wallet transaction. wallet_comment_id is the reason (1 admin, 2 card, 3 referral, 4 order
 * charged, 5 refund, 6 profit, 7 cancellation charge, 8 wallet request charge); wallet_status 1, 3
 * and 5 add added_wallet, 2, 4, 6, 8 and 10 deduct it; total_wallet_amount is the wallet after it.
 */
public class WalletHistory implements Parcelable {
    @SerializedName("unique_id")
    private int uniqueId;
    @SerializedName("wallet_comment_id")
    private int walletCommentId;
    @SerializedName("wallet_status")
    private int walletStatus;
    @SerializedName("added_wallet")
    private double addedWallet;
    @SerializedName("total_wallet_amount")
    private double totalWalletAmount;
    @SerializedName("wallet_description")
    private String walletDescription;
    @SerializedName("from_currency_code")
    private String fromCurrencyCode;
    @SerializedName("to_currency_code")
    private String toCurrencyCode;
    /**
     * currentRate is stored next to fromCurrencyCode and toCurrencyCode; the class does no
     * conversion with it.
     */
    @SerializedName("current_rate")
    private double currentRate;
    @SerializedName("created_at")
    private String createdAt;

    /**
     * Must read exactly one string because writeToParcel writes exactly one; any other read order
     * would misalign the Parcel.
     */
    public static final Creator<WalletHistory> CREATOR = new Creator<WalletHistory>() {
        @Override
        public WalletHistory createFromParcel(Parcel in) {
            // A new Gson is built per call, and the JSON keys from the annotations decide which
            // fields are restored.
            return new Gson().fromJson(in.readString(), WalletHistory.class);
        }

        @Override
        public WalletHistory[] newArray(int size) {
            return new WalletHistory[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes every non-transient field under its annotation name, so the Parcel carries
        // the same JSON shape the server sends.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors, only the JSON string.
        return 0;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public int getWalletCommentId() {
        return walletCommentId;
    }

    public int getWalletStatus() {
        return walletStatus;
    }

    public double getAddedWallet() {
        return addedWallet;
    }

    public double getTotalWalletAmount() {
        return totalWalletAmount;
    }

    public String getWalletDescription() {
        return walletDescription;
    }

    public String getFromCurrencyCode() {
        return fromCurrencyCode;
    }

    public String getToCurrencyCode() {
        return toCurrencyCode;
    }

    public double getCurrentRate() {
        return currentRate;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
