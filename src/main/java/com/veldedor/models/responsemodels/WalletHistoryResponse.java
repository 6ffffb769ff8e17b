/*
 * Gson reads the getWalletHistory answer into this. Like OrdersResponse it has no error_code, so a
 * failure shows only as success false.
 */
package com.veldedor.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.WalletHistory;

import java.util.List;

/** The answer to getWalletHistory: the user's wallet transactions. */
public class WalletHistoryResponse {
    @SerializedName("success")
    private boolean success;
    /**
     * Null when the key is absent.
     */
    @SerializedName("wallet_history")
    private List<WalletHistory> walletHistory;

    public boolean isSuccess() {
        return success;
    }

    public List<WalletHistory> getWalletHistory() {
        return walletHistory;
    }
}
