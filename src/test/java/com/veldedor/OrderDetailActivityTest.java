/*
 * Exercises OrderDetailActivity and its bottom sheets against the server's orders, logging in
 * before each test. open builds the intent the way the order list does: a current order is passed
 * as a serialized Order, a finished one only by id. It then waits for the invoice button as the
 * sign that the order has loaded. sheet clicks a button, runs the main looper so the
 * DialogFragment attaches, and returns the fragment's dialog. Tracking sheets are recorded in
 * openTracking so that @After can stop their polls. Many tests change server.data first and read
 * it back afterwards to see what the app sent.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.ProviderTrackFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iqdelivery.R;
import com.veldedor.models.datamodels.Order;
import com.veldedor.parser.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;

public class OrderDetailActivityTest extends AppScreens {

    @Before
    public void logInFirst() {
        logIn();
    }

    /**
     * Returns the live JSON object, so any property added through it is part of the server's next
     * answer.
     */
    private JsonObject order(int index) {
        return server.data.getAsJsonArray("orders").get(index).getAsJsonObject();
    }

    /** The detail as OrdersActivity opens it: a current order, or a finished one by its id. */
    private OrderDetailActivity open(JsonObject order, boolean history) {
        // A history open sends a null order together with the id, while a current open sends the
        // order with an empty id.
        Intent intent = new Intent(app, OrderDetailActivity.class).putExtra("isShowHistory", history)
                .putExtra("order", history ? null : new Gson().fromJson(order, Order.class))
                .putExtra("order_id", history ? order.get("_id").getAsString() : "");
        OrderDetailActivity detail = (OrderDetailActivity) launch(intent);
        waitFor(() -> detail.findViewById(R.id.btnInvoice).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static Dialog sheet(OrderDetailActivity detail, int button, String tag) {
        detail.findViewById(button).performClick();
        // Idling the main looper lets the fragment transaction started by the click complete
        // before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag);
        // Only tracking sheets are recorded, because they are the ones that keep polling.
        if (sheet instanceof ProviderTrackFragment) {
            openTracking.add((ProviderTrackFragment) sheet);
        }
        return sheet.getDialog();
    }

    /** Tracking sheets opened by a test: their polls run on a thread of their own until they stop. */
    private static final List<ProviderTrackFragment> openTracking = new ArrayList<>();

    /** A phone stops the polls when the screen goes away; a test's screens stay, so later tests would get their answers. */
    @After
    public void stopTrackingPolls() {
        for (ProviderTrackFragment track : openTracking) {
            track.stopTracking();
        }
        openTracking.clear();
    }

    private static boolean shown(View screen, int view) {
        return screen.findViewById(view).getVisibility() == View.VISIBLE;
    }

    private static GoogleMap map(Dialog track) {
        // The one-element array lets the callback store the map; idling delivers the callback
        // first, and without it null would be returned.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) track.findViewById(R.id.customEventMapView)).getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /**
     * The array holds latitude first, then longitude.
     */
    private static LatLng at(JsonArray location) {
        return new LatLng(location.get(0).getAsDouble(), location.get(1).getAsDouble());
    }

    @Test
    public void trackingMovesTheProviderAlongTheRouteBetweenTwoPolls() {
        // With order_status set to 3 the screen shows text_order_status_5 and offers tracking, but
        // not yet the driver rating.
        order(0).addProperty("order_status", 3);
        OrderDetailActivity detail = open(order(0), false);
        assertEquals(app.getString(R.string.text_order_status_5), texts(detail).get(1));
        assertFalse(shown(detail.getWindow().getDecorView(), R.id.btnRateProvider));

        Dialog track = sheet(detail, R.id.btnTrack, "track");
        Object fragment = detail.getSupportFragmentManager().findFragmentByTag("track");
        // The marker is created only after the first location answer, so the test waits for the
        // private field to be set.
        waitFor(() -> ReflectionHelpers.getField(fragment, "driverMarker") != null);
        Marker driver = ReflectionHelpers.getField(fragment, "driverMarker");
        GoogleMap map = map(track);
        // the camera's first move ends, as it does on a phone before the next poll
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        LatLng pickup = driver.getPosition();
        assertEquals(new LatLng(33.316, 44.329), pickup);
        assertEquals(pickup, map.getCameraPosition().target);
        assertTrue(texts(track.getWindow().getDecorView()).containsAll(List.of("Omar Hassan", "Est. time 18 min", "Karrada, Baghdad, Iraq")));

        // Each step advances the looper by 100 ms, then requires that the server's current
        // location differs from the first one and that both the marker and the camera have reached
        // it.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LatLng now = at(order(0).getAsJsonArray("provider_location"));
            return !now.equals(pickup) && now.equals(driver.getPosition()) && now.equals(map.getCameraPosition().target);
        });
        LatLng moved = driver.getPosition();
        // The driver moves east of the pickup point but stays below 44.3615.
        assertTrue(moved.longitude > pickup.longitude && moved.longitude < 44.3615);
    }

    @Test
    public void callingTheDriverConnectsThroughTheServer() {
        order(0).addProperty("order_status", 3);
        Dialog track = sheet(open(order(0), false), R.id.btnTrack, "track");
        // The call button is disabled once the server has set up the call, and the recorded call
        // joins the two numbers.
        track.findViewById(R.id.ivCallProvider).performClick();
        waitFor(() -> !track.findViewById(R.id.ivCallProvider).isEnabled());
        JsonObject call = server.data.getAsJsonArray("calls").get(0).getAsJsonObject();
        assertEquals("+9647701234567", call.get("from").getAsString());
        assertEquals("+9647709876543", call.get("to").getAsString());
    }

    @Test
    public void theInvoiceShowsThePaymentAndIsConfirmedOnce() {
        OrderDetailActivity detail = open(order(0), false);
        // The total appears once the invoice has loaded; the fees, items and cash payment text are
        // then checked together.
        Dialog invoice = sheet(detail, R.id.btnInvoice, "invoice");
        waitFor(() -> texts(invoice.getWindow().getDecorView()).contains("IQD14500.00"));
        assertTrue(texts(invoice.getWindow().getDecorView()).containsAll(List.of("Delivery fees", "IQD2000.00",
                "Service fees", "IQD500.00", "Items", "IQD12000.00", app.getString(R.string.msg_pay_cash))));
        // Confirming closes the sheet and sets is_user_show_invoice on the server; a reopened
        // invoice hides its submit button, so it can only be confirmed once.
        invoice.findViewById(R.id.btnInvoiceSubmit).performClick();
        waitFor(() -> !invoice.isShowing());
        assertTrue(order(0).get("is_user_show_invoice").getAsBoolean());
        assertFalse(shown(sheet(detail, R.id.btnInvoice, "invoice").getWindow().getDecorView(), R.id.btnInvoiceSubmit));
    }

    /**
     * Sets the stars and the review, then sends them either with the submit button or with the
     * keyboard's done action, so both paths are covered.
     */
    private void rate(OrderDetailActivity detail, int button, int stars, String review, boolean done) {
        Dialog feedback = sheet(detail, button, "feedback");
        ((RatingBar) feedback.findViewById(R.id.ratingBarFeedback)).setRating(stars);
        EditText reviewField = feedback.findViewById(R.id.etFeedbackReview);
        reviewField.setText(review);
        if (done) {
            reviewField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        } else {
            feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        }
    }

    @Test
    public void aDeliveredOrderRatesItsDriverAndItsStore() {
        OrderDetailActivity detail = open(order(1), true);
        // Zero stars is refused with a toast, and the server's rating stays at 0.
        rate(detail, R.id.btnRateProvider, 0, "", false);
        assertEquals(app.getString(R.string.msg_plz_give_rating), ShadowToast.getTextOfLatestToast());
        assertEquals(0, order(1).get("user_rating_to_provider").getAsDouble(), 0);

        // A valid rating is stored on the server, shown on the screen, and hides the rate button.
        rate(detail, R.id.btnRateProvider, 4, "Quick and polite", false);
        waitFor(() -> shown(detail.getWindow().getDecorView(), R.id.tvProviderRating));
        assertEquals(app.getString(R.string.message_code_901), ShadowToast.getTextOfLatestToast());
        assertEquals(4, order(1).get("user_rating_to_provider").getAsDouble(), 0);
        assertEquals("Quick and polite", order(1).get("user_review_to_provider").getAsString());
        assertTrue(texts(detail).contains("Your rating of the driver: 4.0"));
        assertFalse(shown(detail.getWindow().getDecorView(), R.id.btnRateProvider));

        // The store is rated through the done action with an empty review, which is accepted.
        rate(detail, R.id.btnRateStore, 5, "", true);
        waitFor(() -> shown(detail.getWindow().getDecorView(), R.id.tvStoreRating));
        assertEquals(5, order(1).get("user_rating_to_store").getAsDouble(), 0);
    }

    @Test
    public void aFinishedOrderTracksItsRouteSummary() {
        // A finished order's tracking shows its route summary with no call button, and the camera
        // sits on a fixed point at zoom 17.
        Dialog track = sheet(open(order(1), true), R.id.btnTrack, "track");
        assertTrue(texts(track.getWindow().getDecorView()).containsAll(List.of("Omar Hassan", "18 min", "3.00km", "Karrada, Baghdad, Iraq")));
        assertFalse(shown(track.getWindow().getDecorView(), R.id.ivCallProvider));
        assertEquals(new LatLng(33.3128, 44.3615), map(track).getCameraPosition().target);
        assertEquals(17, map(track).getCameraPosition().zoom, 0);
    }

    @Test
    public void aFinishedOrderOffersWhatItsEndAllows() {
        // order(3) is already rated both ways, so no rate or chat buttons remain and one courier
        // image is listed. order(2) was cancelled by the store and shows none of the tracking,
        // rating or image views.
        OrderDetailActivity rated = open(order(3), true);
        assertTrue(texts(rated).containsAll(List.of("Your rating of the driver: 5.0", "Your rating of the store: 4.0")));
        assertFalse(shown(rated.getWindow().getDecorView(), R.id.btnRateStore));
        assertFalse(shown(rated.getWindow().getDecorView(), R.id.btnChat));
        assertEquals(1, ((RecyclerView) rated.findViewById(R.id.rcvCourierImages)).getAdapter().getItemCount());

        OrderDetailActivity cancelled = open(order(2), true);
        assertEquals(app.getString(R.string.text_canceled_by_store), texts(cancelled).get(1));
        for (int button : new int[]{R.id.btnTrack, R.id.btnRateProvider, R.id.btnRateStore, R.id.rcvCourierImages}) {
            assertFalse(shown(cancelled.getWindow().getDecorView(), button));
        }
    }

    @Test
    public void anInvoiceTheServerFailsShowsTheHttpError() {
        OrderDetailActivity detail = open(order(0), false);
        Dialog invoice = sheet(detail, R.id.btnInvoice, "invoice");
        waitFor(() -> texts(invoice.getWindow().getDecorView()).contains("IQD14500.00"));
        // After server.on receives null for setShowInvoice, the submit fails with one toast and
        // the sheet stays open.
        server.on("setShowInvoice", null);
        invoice.findViewById(R.id.btnInvoiceSubmit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(invoice.isShowing());
        invoice.findViewById(R.id.btnDialogAlertLeft).performClick();
        // The next invoice load fails in the same way, and its toast shows the HTTP error text
        // with 404.
        server.on("getInvoice", null);
        sheet(detail, R.id.btnInvoice, "invoice");
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.error_http, 404), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTrackingSheetClosedBeforeItsPollIsAnsweredLeavesTheAnswer() throws Exception {
        order(0).addProperty("order_status", 3);
        OrderDetailActivity detail = open(order(0), false);
        // Two latches hold the location poll inside the server until the sheet is dismissed, so
        // its answer arrives after the sheet has closed.
        CountDownLatch polled = new CountDownLatch(1), closed = new CountDownLatch(1);
        server.on("getProviderLocation", request -> {
            polled.countDown();
            try {
                closed.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return new JsonParser().parse("{\"success\": true, \"provider_location\": [33.316, 44.329], \"bearing\": 0}");
        });
        sheet(detail, R.id.btnTrack, "track");
        DialogFragment track = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("track");
        waitFor(() -> polled.getCount() == 0);
        track.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        closed.countDown();
        // Waits until the HTTP client has no running calls, then idles the looper so any callback
        // posted for the answer has run before the check.
        waitFor(() -> ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The closed sheet must ignore the late answer, so no driver marker is created.
        assertNull(ReflectionHelpers.getField(track, "driverMarker"));
    }

    @Test
    public void aFeedbackSheetRebuiltBeforeItsOrderIsLoadedStaysOpen() {
        // The activity is built through a controller so it can be recreated while the feedback
        // sheet is open, with the order known only by its id.
        Intent intent = new Intent(app, OrderDetailActivity.class).putExtra("isShowHistory", true).putExtra("order_id", "o2");
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        waitFor(() -> shown(controller.get().getWindow().getDecorView(), R.id.btnRateStore));
        sheet(controller.get(), R.id.btnRateStore, "feedback");
        // Recreation restores the feedback sheet from the fragment manager, and the toolbar still
        // shows the feedback title.
        controller.recreate();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("feedback"));
        assertEquals(app.getString(R.string.text_feedback), text(controller.get(), R.id.tvToolbarTitle));
    }

    @Test
    public void anOrderOfAnotherUserIsNotShown() {
        // Giving the order another user's id makes the server refuse it, so the screen shows the
        // error toast and never reveals the invoice button.
        order(1).addProperty("user_id", "u2");
        Intent intent = new Intent(app, OrderDetailActivity.class).putExtra("isShowHistory", true).putExtra("order_id", "o2");
        OrderDetailActivity detail = (OrderDetailActivity) launch(intent);
        waitFor(() -> app.getString(R.string.error_code_901).equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(View.VISIBLE, detail.findViewById(R.id.btnInvoice).getVisibility());
    }
}
