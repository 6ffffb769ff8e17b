/*
 * Drives the cart screen end to end against the server data the tests read and change. openCart
 * logs in and walks the home, a delivery type and a store's screens. It adds each named product
 * through addFromStore, then opens the cart from the home's toolbar icon. The two controller
 * fields carry the store and cart screens between those helpers and the tests, so addFromStore and
 * lines work only after openCart has set them. Each test acts on the cart's rows, then checks both
 * the screen and the JSON kept by the server, read through serverCart and serverLine.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppPreferences;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.iqdelivery.R;
import com.veldedor.component.CustomFontAutoCompleteView;
import com.veldedor.models.datamodels.Schedule;
import com.veldedor.models.singleton.CurrentBooking;
import com.veldedor.parser.ParseContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/** A tall screen shows the whole cart. */
@Config(qualifiers = "h1200dp")
public class CartActivityTest extends AppScreens {
    /**
     * Set by openCart; lines() and the tests use it to pause, resume and query the one cart
     * screen.
     */
    private ActivityController<CartActivity> cartScreen;
    /**
     * Set by openCart to the store screen the home opened. addFromStore adds through it, so the
     * store screen must exist before any add, including adds made after the cart is already open.
     */
    private ActivityController<StoreProductActivity> storeScreen;

    /** The seed user's cart filled on a store's screens from the home, then opened by the home's cart icon. */
    private CartActivity openCart(int delivery, String storeName, String... productNames) {
        // Logging in first gives the seed user whose cart the server fills. delivery is a row
        // index in the home's delivery list.
        logIn();
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        RecyclerView deliveries = home.findViewById(R.id.rcvDeliveries);
        // Waits until the row at index delivery exists: with delivery 1, at least two rows must be
        // shown before the click.
        waitFor(() -> deliveries.getChildCount() > delivery);
        deliveries.getChildAt(delivery).performClick();
        RecyclerView stores = home.findViewById(R.id.rcvStores);
        waitFor(() -> row(stores, storeName) != null);
        row(stores, storeName).performClick();
        // The store screen is built from the intent that the store row's click started, so it
        // opens the store that row named.
        storeScreen = Robolectric.buildActivity(StoreProductActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // productNames must not be empty, as the wait before returning reads productNames[0].
        for (String productName : productNames) {
            addFromStore(productName);
        }
        // The cart was filled on other screens; pausing and resuming the home makes it show the
        // toolbar cart again, with a badge counting one per product added.
        homeScreen.pause().resume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.flToolbarCart).getVisibility());
        assertEquals(String.valueOf(productNames.length), text(home, R.id.tvToolbarCartCount));
        home.findViewById(R.id.flToolbarCart).performClick();
        // The icon's click only queues an intent, and the cart activity is built from that intent
        // so it gets whatever the home put in it.
        Intent cart = shadowOf(home).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        cartScreen = Robolectric.buildActivity(CartActivity.class, cart).setup();
        // Returns only once the first product's row has loaded, so callers can read rows at once.
        waitFor(() -> row(lines(), productNames[0]) != null);
        return cartScreen.get();
    }

    /** The product added to the cart from the open store's screen, with its first options. */
    private void addFromStore(String productName) {
        // Each add first pauses and resumes the store screen, which lay behind the product screen
        // that the previous add opened and closed.
        RecyclerView products = storeScreen.pause().resume().get().findViewById(R.id.rcvStoreProduct);
        waitFor(() -> row(products, productName) != null);
        row(products, productName).performClick();
        // The product screen is the activity the row's click started, taken once it has loaded.
        Activity product = loaded(next(storeScreen.get()));
        product.findViewById(R.id.llAddToCart).performClick();
        // Waiting until the product screen finishes keeps the adds one at a time and in order.
        waitFor(product::isFinishing);
    }

    private RecyclerView lines() {
        return cartScreen.get().findViewById(R.id.rcvCartProducts);
    }

    /**
     * The seed user's single cart is the first entry of the server's carts array.
     */
    private JsonObject serverCart() {
        return server.data.getAsJsonArray("carts").get(0).getAsJsonObject();
    }

    /**
     * item indexes the items of the cart's first product group; in these tests index 0 is the
     * first product named to openCart.
     */
    private JsonObject serverLine(int item) {
        return serverCart().getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("items").get(item).getAsJsonObject();
    }

    @Test
    public void theCartsLinesChangeOnTheServerAndItsCheckoutOpensThePayment() {
        CartActivity cart = openCart(0, "Pizza Roma", "Margherita", "Four cheese");
        // Four cheese costs 11000 and the total is 19000, so one Margherita costs 8000. This store
        // shows no schedule row.
        assertTrue(texts(row(lines(), "Four cheese")).contains("IQD11000.00"));
        assertEquals("Total: IQD19000.00", text(cart, R.id.tvCartTotal));
        assertEquals(View.GONE, cart.findViewById(R.id.llSchedule).getVisibility());

        // One more Margherita doubles its line to 16000 and lifts the total by 8000, to 27000. The
        // server's line quantity follows.
        row(lines(), "Margherita").findViewById(R.id.btnIncrease).performClick();
        waitFor(() -> texts(row(lines(), "Margherita")).contains("IQD16000.00"));
        assertEquals(2, serverLine(0).get("quantity").getAsInt());
        assertEquals("Total: IQD27000.00", text(cart, R.id.tvCartTotal));

        // Removing the other line leaves one item on the server, and its order total is the
        // Margherita line alone: 2 × 8000 = 16000.
        row(lines(), "Four cheese").findViewById(R.id.tvRemoveCartItem).performClick();
        waitFor(() -> row(lines(), "Four cheese") == null);
        assertEquals(1, serverCart().getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("items").size());
        assertEquals(16000, serverCart().get("cart_order_total_price").getAsDouble(), 0);

        // the line opens on the options screen with its quantity, and is updated there
        row(lines(), "Margherita").performClick();
        Activity options = loaded(next(cart));
        assertEquals("Update Cart", text(options, R.id.tvAddToCart));
        assertEquals("2", text(options, R.id.tvItemQuantity));
        // Large sets the unit price to 11000, so with quantity 2 the amount reads 22000.
        row(options.findViewById(R.id.rcvSpecificationItem), "Large").findViewById(R.id.rbSingleSpecification).performClick();
        assertEquals("IQD22000.00", text(options, R.id.tvItemAmount));
        options.findViewById(R.id.llAddToCart).performClick();
        waitFor(options::isFinishing);
        // The cart rereads the line when it resumes after the options screen closes. The server
        // now keeps Large as the first chosen option.
        cartScreen.pause().resume();
        waitFor(() -> texts(row(lines(), "Margherita")).contains("IQD22000.00"));
        assertEquals("Large", serverLine(0).getAsJsonArray("specifications").get(0).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().get("name").getAsString());

        // a line keeps at least one
        row(lines(), "Margherita").findViewById(R.id.btnDecrease).performClick();
        // From quantity 2, one decrease leaves one Large at 11000.
        waitFor(() -> texts(row(lines(), "Margherita")).contains("IQD11000.00"));
        row(lines(), "Margherita").findViewById(R.id.btnDecrease).performClick();
        // Idling the main looper runs whatever the second click queued, so the check sees the
        // quantity after it, which is still 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, serverLine(0).get("quantity").getAsInt());

        // Checkout opens the payment screen with the payment flag and delivery type 1. No future
        // order is booked, as the schedule row was hidden.
        cart.findViewById(R.id.btnCheckout).performClick();
        Intent payment = shadowOf(cart).getNextStartedActivity();
        assertEquals("com.veldedor.PaymentActivity", payment.getComponent().getClassName());
        assertTrue(payment.getBooleanExtra("PAYMENT_ACTIVITY", false));
        assertEquals(1, payment.getIntExtra("delivery_type", 0));
        assertFalse(CurrentBooking.getInstance().isFutureOrder());
    }

    @Test
    public void anItemsTaxAddedOnTopIsChargedAndKeptWhenTheCartGrows() {
        JsonObject pizzaRoma = server.data.getAsJsonArray("stores").get(0).getAsJsonObject();
        // With item tax on for the store, the item given a total_tax of 10 is charged 10 percent
        // on top of its price.
        pizzaRoma.addProperty("use_item_tax", true);
        pizzaRoma.getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("items").get(1).getAsJsonObject().addProperty("total_tax", 10);
        CartActivity cart = openCart(0, "Pizza Roma", "Four cheese");
        // 11000 + 1100 = 12100, and CurrentBooking takes the same figure as the invoice amount.
        assertEquals("Total: IQD12100.00", text(cart, R.id.tvCartTotal));
        assertEquals(12100, CurrentBooking.getInstance().getTotalInvoiceAmount(), 0);

        // Margherita is added while the cart is open. The server's tax stays 1100, so Margherita
        // carries none, and after the cart resumes its total is 12100 + 8000 = 20100.
        addFromStore("Margherita");
        assertEquals(1100, serverCart().get("cart_order_total_tax_price").getAsDouble(), 0);
        cartScreen.pause().resume();
        waitFor(() -> text(cart, R.id.tvCartTotal).equals("Total: IQD20100.00"));
    }

    @Test
    public void anAppliedPromoLowersWhatTheCartCostsAsTheCartChanges() {
        CartActivity cart = openCart(0, "Pizza Roma", "Margherita");
        RecyclerView promos = cart.findViewById(R.id.rcvPromoCodes);
        waitFor(() -> promos.getChildCount() > 0);
        // This cart offers exactly one promo code. PIZZA10 takes a tenth of the items: 800 off
        // 8000 leaves 7200, and the server records the 800 as promo_payment.
        assertEquals(1, promos.getChildCount());
        row(promos, "PIZZA10").findViewById(R.id.btnApplyPromo).performClick();
        waitFor(() -> texts(cart).contains("Promo PIZZA10: -IQD800.00"));
        assertEquals("Total: IQD7200.00", text(cart, R.id.tvCartTotal));
        assertEquals(800, serverCart().get("promo_payment").getAsDouble(), 0);

        // The discount is worked out again when the line grows: 16000 gives 1600 off and a total
        // of 14400.
        row(lines(), "Margherita").findViewById(R.id.btnIncrease).performClick();
        waitFor(() -> texts(cart).contains("Promo PIZZA10: -IQD1600.00"));
        assertEquals("Total: IQD14400.00", text(cart, R.id.tvCartTotal));
        assertEquals(1600, serverCart().get("promo_payment").getAsDouble(), 0);
    }

    @Test
    public void aStoreTakingScheduledOrdersGivesTheChosenTimeSlotToThePaymentAndRefusesAPromoBelowItsMinimum() throws Exception {
        // Delivery row 1 leads to a store that takes scheduled orders. One bag of apples stays
        // under FRESH5's 30000 minimum, so applying the code shows error_code_986's text and the
        // server cart gets no promo_id.
        CartActivity cart = openCart(1, "Fresh Market", "Apples 1 kg");
        RecyclerView promos = cart.findViewById(R.id.rcvPromoCodes);
        waitFor(() -> row(promos, "FRESH5") != null);
        assertTrue(texts(row(promos, "FRESH5")).contains("Orders of at least IQD30000.0"));
        row(promos, "FRESH5").findViewById(R.id.btnApplyPromo).performClick();
        waitFor(() -> app.getString(R.string.error_code_986).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(serverCart().has("promo_id"));

        // Ticking schedule order shows a dialog; the test waits for it to close before it picks a
        // date.
        cart.findViewById(R.id.cbScheduleOrder).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        cart.findViewById(R.id.tvScheduleDate).performClick();
        // Tomorrow is picked through the date picker's positive button. The screen then shows the
        // date in ParseContent's dateFormat and loads that day's time slots, the first being 08:00
        // - 09:00.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String date = ParseContent.getInstance().dateFormat.format(tomorrow.getTime());
        RecyclerView slots = cart.findViewById(R.id.rcvTimeSlots);
        waitFor(() -> text(cart, R.id.tvScheduleDate).equals(date) && slots.getChildCount() > 1
                && texts(slots.getChildAt(0)).equals(Arrays.asList("08:00 - 09:00")));
        // The second slot is chosen, so the booking's start and end are 09:00 and 10:00 on that
        // date. The checks below parse both with dateTimeFormat.
        slots.getChildAt(1).findViewById(R.id.tvTimeSlot).performClick();

        cart.findViewById(R.id.btnCheckout).performClick();
        assertEquals("com.veldedor.PaymentActivity", shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        Schedule schedule = CurrentBooking.getInstance().getSchedule();
        assertTrue(CurrentBooking.getInstance().isFutureOrder() && schedule.isStartAtSet());
        assertEquals(ParseContent.getInstance().dateTimeFormat.parse(date + " 09:00").getTime(), schedule.getStartAt());
        assertEquals(ParseContent.getInstance().dateTimeFormat.parse(date + " 10:00").getTime(), schedule.getStartAt2());
    }

    @Test
    public void aCartCheckedOutToANewDeliveryAddressIsPaidInCashThereAndCloses() {
        AppPreferences.getInstance(app).setGoogleKey("stand-in-key");
        CartActivity cart = openCart(0, "Pizza Roma", "Margherita");
        cart.findViewById(R.id.tvChangeAddress).performClick();
        // peek leaves the intent queued for next(cart). It asks for request code 2.
        Intent intent = shadowOf(cart).peekNextStartedActivity();
        assertEquals(2, intent.getIntExtra("request_code", 0));
        Activity location = next(cart);
        CustomFontAutoCompleteView field = location.findViewById(R.id.acDeliveryAddress);
        // the cart's destination, the user's place, as the map's pin gives it
        waitFor(() -> field.getText().toString().equals("Karrada, Baghdad, Iraq"));
        // Typing Mans and picking its suggestion moves the pin to Mansour. Done saves that place,
        // with its coordinates, as the cart's destination on the server.
        pickSuggestion(field, "Mans");
        location.findViewById(R.id.btnDone).performClick();
        waitFor(location::isFinishing);
        JsonObject destination = serverCart().getAsJsonArray("destination_addresses").get(0).getAsJsonObject();
        assertEquals("Mansour, Baghdad, Iraq", destination.get("address").getAsString());
        assertEquals("[33.316,44.329]", destination.get("location").toString());
        // The cart shows the new address only once it resumes.
        cartScreen.pause().resume();
        waitFor(() -> text(cart, R.id.tvDeliveryAddress).equals("Mansour, Baghdad, Iraq"));

        // checked out and paid in cash, the order goes to the new address and the emptied cart closes
        cart.findViewById(R.id.btnCheckout).performClick();
        Activity payment = next(cart);
        TabLayout tabs = payment.findViewById(R.id.paymentTabsLayout);
        // The payment screen lists three gateways, and the third tab is cash.
        waitFor(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        // Counting the orders before paying lets the wait spot the one new order, which is then
        // read at that index.
        int orders = server.data.getAsJsonArray("orders").size();
        payment.findViewById(R.id.btnPayNow).performClick();
        waitFor(() -> server.data.getAsJsonArray("orders").size() == orders + 1);
        JsonObject order = server.data.getAsJsonArray("orders").get(orders).getAsJsonObject();
        assertEquals("Mansour, Baghdad, Iraq", order.getAsJsonArray("destination_addresses").get(0).getAsJsonObject().get("address").getAsString());
        // Once the order is placed the cart is empty. Resuming the cart screen makes it close,
        // with error_code_962's text shown as a toast.
        cartScreen.pause().resume();
        waitFor(cart::isFinishing);
        assertEquals(app.getString(R.string.error_code_962), ShadowToast.getTextOfLatestToast());
    }
}
