/*
 * Checks the wallet history screen reached from the user menu: the rows it lists, the detail
 * screen its first row opens, and the empty view shown when the served user data has no wallet
 * history. Each test polls with waitFor before asserting, and the first then taps a row and checks
 * the activity that follows.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iqdelivery.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WalletHistoryActivityTest extends AppScreens {

    /**
     * Reads each child the RecyclerView currently holds as its first and third texts joined by " |
     * ", for example "Order 1001 | -5.00 IQD"; a row with fewer than three texts throws
     * IndexOutOfBoundsException.
     */
    private static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rcvWalletData);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = texts(list.getChildAt(i));
            rows.add(texts.get(0) + " | " + texts.get(2));
        }
        return rows;
    }

    @Test
    public void theUserMenuListsTheWalletsTopUpAndPaymentNewestFirstAndOpensOne() {
        Activity history = fromUserMenu(4);
        assertTrue(history instanceof WalletHistoryActivity);
        waitFor(() -> rows(history).equals(Arrays.asList("Order 1001 | -5.00 IQD", "Top-up by card | +20.00 IQD")));

        // Row 0 is the "Order 1001" payment, so the detail screen below shows its deduction.
        tapRow(history.findViewById(R.id.rcvWalletData), 0);
        Activity detail = next(history);
        assertTrue(detail instanceof WalletDetailActivity);
        assertEquals("Order charged", text(detail, R.id.tvToolbarTitle));
        assertEquals("Deducted amount", text(detail, R.id.tvAmountTag));
        assertEquals("-5.00 IQD", text(detail, R.id.tvAmount));
        assertEquals("25.00 IQD", text(detail, R.id.tvTotalWalletAmount));
        assertEquals("ID 2", text(detail, R.id.tvWithdrawalID));
        assertEquals("Order 1001", text(detail, R.id.tvDescription));
        assertEquals(View.GONE, detail.findViewById(R.id.tvCurrentRate).getVisibility());
    }

    @Test
    public void aWalletWithoutTransactionsShowsTheEmptyView() {
        // Removing the first user's wallet_history before fromUserMenu opens the screen is what
        // leaves it no transactions to list.
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        user.remove("wallet_history");
        Activity history = fromUserMenu(4);
        waitFor(() -> history.findViewById(R.id.ivEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.rcvWalletData).getVisibility());
    }
}
