/*
 * Drives the payment screen under Robolectric against a test server whose JSON data, server.data,
 * the tests seed and then inspect. Setup pauses frames, logs in, stores a cart for this user,
 * fills the CurrentBooking singleton with that cart, launches PaymentActivity and waits for the
 * saved card list. Each test presses buttons and polls through await, so screen text and server
 * data are compared only after the asynchronous answers arrive. Card confirmations go through
 * answerStripe, which runs the activity the screen started for a result and hands its result back.
 * Teardown restores frames and sets Stripe.succeedForTests back to false, so every test declines
 * cards unless it opts in.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppTheme;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iqdelivery.R;
import com.stripe.android.Stripe;
import com.veldedor.models.singleton.CurrentBooking;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The payment of the user's cart (20.00 IQD: 18 and 2 of tax), opened as the cart's checkout opens it, on a tall screen. */
@Config(qualifiers = "h900dp")
public class PaymentActivityTest extends AppScreens {
    /**
     * The logged-in user's JSON object from logIn; the wallet test reads wallet and wallet_history
     * from it after paying and topping up, expecting the changes to appear here.
     */
    private JsonObject user;
    private Activity payment;

    /** Runs the main looper, its clock moving on (and frames with it), until the condition holds while the server answers. */
    private static void await(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll moves the paused clock 20 ms and runs what became due, which is the only
            // way frames and delayed posts advance while the choreographer is paused.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * The progress wheel turns as long as a payment waits for the Stripe stand-in's answer, so frames only come as
     * the clock moves on.
     */
    @Before
    public void openPayment() {
        // Set before logIn and launch so the screen's first frames already depend on the clock;
        // resumeFramesAndDecline undoes it so it cannot leak into later tests.
        ShadowChoreographer.setPaused(true);
        user = logIn();
        // Price 18 plus tax 2 with is_tax_included false gives the 20 total set below; the single
        // product line is what a cash payment empties and a declined card keeps.
        server.data.getAsJsonArray("carts").add(new JsonParser().parse("{\"_id\": \"cart1\", \"user_id\": \"u1\", \"store_id\": \"s1\","
                + " \"city_id\": \"city1\", \"is_tax_included\": false, \"cart_order_total_price\": 18, \"cart_order_total_tax_price\": 2,"
                + " \"pickup_addresses\": [{\"address\": \"Karrada\", \"location\": [33.314, 44.365], \"user_type\": 2, \"user_details\": {\"name\": \"Pizza Roma\"}}],"
                + " \"destination_addresses\": [{\"address\": \"Jadriya\", \"location\": [33.28, 44.38], \"user_type\": 7, \"user_details\": {\"name\": \"Sara Ali\"}}],"
                + " \"products\": [{\"product_id\": \"s1-g1\", \"items\": [{\"item_id\": \"s1-i1\", \"quantity\": 1}]}]}"));
        // The screen gets only two extras, so cart id, city, currency and total come from this
        // shared singleton and must be set before launch.
        CurrentBooking booking = CurrentBooking.getInstance();
        booking.setCartId("cart1");
        booking.setCartCityId("city1");
        booking.setCurrency("IQD");
        booking.setTotalInvoiceAmount(20);
        payment = launch(new Intent(app, PaymentActivity.class).putExtra("PAYMENT_ACTIVITY", true).putExtra("delivery_type", 1));
        // Every test starts from exactly this one saved card, ending in 4242, on the default card
        // tab.
        await(() -> cards().equals(List.of("**** 4242")));
    }

    private List<String> cards() {
        return rows((RecyclerView) payment.findViewById(R.id.rcvStripCards));
    }

    private String text(int id) {
        return ((TextView) payment.findViewById(id)).getText().toString();
    }

    /** The newest dialog with texts, past the progress wheel. */
    private static Dialog dialog() {
        // Requiring texts skips the progress wheel's dialog; getLatestDialog is read afresh on
        // each poll because a newer dialog can replace the one seen before.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).isEmpty());
        return ShadowDialog.getLatestDialog();
    }

    @After
    public void resumeFramesAndDecline() {
        ShadowChoreographer.setPaused(false);
        Stripe.succeedForTests = false;
    }

    /** The Stripe stand-in's card authentication, which the screen opened, answers it. */
    private void answerStripe() {
        // The shadow only records startActivityForResult; peek waits without consuming it, and get
        // then removes it so a later call finds the next one.
        await(() -> shadowOf(payment).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(payment).getNextStartedActivityForResult().intent;
        // Launching the recorded intent runs the confirmation screen itself; its result code and
        // data, steered by Stripe.succeedForTests, reach the payment screen through receiveResult
        // as an activity result.
        Activity confirm = launch(intent);
        shadowOf(payment).receiveResult(intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
    }

    private JsonArray orders() {
        return server.data.getAsJsonArray("orders");
    }

    private JsonObject lastOf(JsonArray array) {
        // Takes the newest element; an empty array makes get(-1) throw.
        return array.get(array.size() - 1).getAsJsonObject();
    }

    @Test
    public void cashPaysTheCartAndTheNewOrderIsListed() {
        TabLayout tabs = payment.findViewById(R.id.paymentTabsLayout);
        // Tab order matters: index 2 is cash here and index 1 is the web card gateway in the last
        // test.
        assertEquals(List.of("Debit/Credit card", "Paystack", "Cash"), texts(tabs));
        tabs.getTabAt(2).select();
        await(() -> texts(payment).contains("Pay IQD20.00 in cash on delivery"));
        assertEquals("IQD20.00", text(R.id.tvPayTotal));

        payment.findViewById(R.id.btnPayNow).performClick();
        Dialog success = dialog();
        assertTrue(texts(success.getWindow().getDecorView()).contains("Your order is placed. You can follow it in your orders."));
        JsonObject order = lastOf(orders());
        // The same 105 appears in the wallet test's history line and in the orders row below, so
        // both tests expect this id from a freshly seeded server.
        assertEquals(105, order.get("unique_id").getAsInt());
        assertEquals("Pizza Roma", order.getAsJsonObject("store_detail").get("name").getAsString());
        assertTrue(order.getAsJsonObject("order_payment").get("payment_mode_cash").getAsBoolean());
        assertEquals(20, order.getAsJsonObject("order_payment").get("total").getAsDouble(), 0);
        assertEquals(0, order.getAsJsonArray("courier_images").size());
        // A paid order leaves the server cart with no products, unlike the declined card, which
        // leaves its one product.
        assertEquals(0, lastOf(server.data.getAsJsonArray("carts")).getAsJsonArray("products").size());

        success.findViewById(R.id.btnDialogAlertRight).performClick();
        // The success button starts OrdersActivity as a plain start, which the shadow records, so
        // it is launched by hand.
        await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Activity orders = launch(shadowOf(payment).getNextStartedActivity());
        assertTrue(orders instanceof OrdersActivity && orders.getIntent().getBooleanExtra("is_from_complete_order", false));
        RecyclerView current = orders.findViewById(R.id.rcvCurrentOrder);
        // Waits for two rows in the current-order list; the first must be the new order.
        await(() -> current.getChildCount() == 2);
        assertTrue(texts(current.getChildAt(0)).contains("Order #105"));
    }

    @Test
    public void theWalletPaysTheCartItCoversAndIsToppedUpByCard() {
        // A wallet of 25 covers the 20 total, leaving 5 after the payment.
        assertEquals("25.00 IQD", text(R.id.tvWalletAmount));
        payment.findViewById(R.id.switchIsWalletUse).performClick();
        // With the wallet covering all 20 the amount left to pay drops to 0.00.
        await(() -> "IQD0.00".equals(text(R.id.tvPayTotal)));
        assertEquals("IQD20.00 paid from your wallet", text(R.id.tvPayMessage));
        payment.findViewById(R.id.btnPayNow).performClick();
        dialog();
        assertEquals(5, user.get("wallet").getAsDouble(), 0);
        JsonObject charged = lastOf(user.getAsJsonArray("wallet_history"));
        // Fields are joined into one string so a failure shows them all: description, status 2,
        // 20.0 taken, 5.0 left.
        assertEquals("Order 105 | 2 | 20.0 | 5.0", charged.get("wallet_description").getAsString() + " | " + charged.get("wallet_status")
                + " | " + charged.get("added_wallet") + " | " + charged.get("total_wallet_amount"));
        assertEquals(20, lastOf(orders()).getAsJsonObject("order_payment").get("wallet_payment").getAsDouble(), 0);

        // Must be set before the top-up so its card confirmation answers success.
        Stripe.succeedForTests = true;
        payment.findViewById(R.id.tvAddWalletAmount).performClick();
        Dialog amount = dialog();
        ((EditText) amount.findViewById(R.id.etDialogEditTextTwo)).setText("10");
        amount.findViewById(R.id.btnDialogAlertRight).performClick();
        answerStripe();
        // 5 left plus the 10 topped up gives 15.
        await(() -> "15.00 IQD".equals(text(R.id.tvWalletAmount)));
        assertEquals(15, user.get("wallet").getAsDouble(), 0);
        assertEquals("Top-up by card | 1", lastOf(user.getAsJsonArray("wallet_history")).get("wallet_description").getAsString()
                + " | " + lastOf(user.getAsJsonArray("wallet_history")).get("wallet_status"));
    }

    @Test
    public void aCardPaymentTheStripeStandInDeclinesMakesNoOrder() {
        int orders = orders().size();
        // Card tab with the seeded card and succeedForTests still false, so the confirmation
        // answers declined.
        payment.findViewById(R.id.btnPayNow).performClick();
        answerStripe();
        await(() -> "The card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, orders().size());
        assertEquals(1, lastOf(server.data.getAsJsonArray("carts")).getAsJsonArray("products").size());
    }

    private void addCard(String number) {
        payment.findViewById(R.id.tvAddCard).performClick();
        Dialog sheet = dialog();
        ((EditText) sheet.findViewById(R.id.etCardHolderName)).setText("Sara Ali");
        ViewGroup card = sheet.findViewById(R.id.stripeCard);
        ((EditText) card.getChildAt(0)).setText(number);
        ((EditText) card.getChildAt(1)).setText("12/34");
        ((EditText) card.getChildAt(2)).setText("123");
        sheet.findViewById(R.id.btnDialogAlertRight).performClick();
        answerStripe();
    }

    @Test
    public void aCardIsAddedAsTheDefaultOnlyWhenStripeConfirmsItAndAnotherIsDeleted() {
        // The first try is declined, so the server's card list keeps its 2 entries.
        addCard("5555555555554444");
        await(() -> "The card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.data.getAsJsonArray("cards").size());

        Stripe.succeedForTests = true;
        addCard("5555555555554444");
        // The confirmed card is appended after the existing one and becomes the default.
        await(() -> cards().equals(List.of("**** 4242", "**** 4444")));
        JsonObject added = lastOf(server.data.getAsJsonArray("cards"));
        assertEquals("MasterCard | true", added.get("card_type").getAsString() + " | " + added.get("is_default"));

        ((RecyclerView) payment.findViewById(R.id.rcvStripCards)).getChildAt(0).findViewById(R.id.ivDeleteCard).performClick();
        dialog().findViewById(R.id.btnDialogAlertRight).performClick();
        await(() -> cards().equals(List.of("**** 4444")));
        assertEquals(added, lastOf(server.data.getAsJsonArray("cards")));
        // Three cards after the add and one deleted brings the server list back to 2.
        assertEquals(2, server.data.getAsJsonArray("cards").size());
        TextView left = ((RecyclerView) payment.findViewById(R.id.rcvStripCards)).getChildAt(0).findViewById(R.id.tvCardNumber);
        // The one card left is shown in the accent color, which the screen uses for the default
        // card.
        assertEquals(AppTheme.accentColor, left.getCurrentTextColor());
    }

    @Test
    public void theWebCardGatewayOpensItsPageForANewCardAndDeclinesAPaymentOnceGivenTheCodeItAsks() {
        ((TabLayout) payment.findViewById(R.id.paymentTabsLayout)).getTabAt(1).select();
        payment.findViewById(R.id.tvAddCard).performClick();
        await(() -> shadowOf(payment).peekNextStartedActivityForResult() != null);
        Activity page = launch(shadowOf(payment).getNextStartedActivityForResult().intent);
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // A new card on this tab opens a web page from the test server's authorizeCard endpoint
        // with a reference.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "api/authorizeCard?reference="));

        int orders = orders().size();
        payment.findViewById(R.id.btnPayNow).performClick();
        // Paying on this tab asks for a code in a dialog before the charge; the code is sent and
        // the charge still declined, leaving the order count unchanged.
        Dialog verify = dialog();
        assertTrue(texts(verify.getWindow().getDecorView()).contains("The payment needs your otp."));
        ((EditText) verify.findViewById(R.id.etDialogEditTextTwo)).setText("123456");
        verify.findViewById(R.id.btnDialogAlertRight).performClick();
        await(() -> "The card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, orders().size());
    }
}
