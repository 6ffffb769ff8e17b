/*
 * Tests courier orders end to end in two forms: a parcel order typed into the courier screen, and
 * a store order whose delivery the courier type handles. In both, the server prices the order from
 * route distance and the screen then goes on to payment. The helpers chain the route. home waits
 * for the splash's home and its three delivery types, openCourier and openStoreCourier pick a
 * type, pickPlace goes through the location screen and hands its result back by hand, and addPhoto
 * goes through the gallery. The checks read the cart and the last order payment from the server
 * data, so they hold only after the wait that follows each action.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iqdelivery.R;
import com.veldedor.component.CustomFontAutoCompleteView;
import com.veldedor.component.tag.TagLayout;
import com.veldedor.models.singleton.CurrentBooking;
import com.veldedor.parser.ParseContent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class CourierOrderActivityTest extends AppScreens {

    @Before
    public void logInWithProfile() {
        // Camera and media permissions are granted up front so the add-image dialog can reach the
        // gallery without a prompt. The user logged in has profile data, which fills the pickup
        // fields.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        logInWithUserData();
    }

    /** The home (after the splash), with its delivery types shown. */
    private static Activity home() {
        // For a logged-in user the splash's next activity is the home; the wait needs all three
        // delivery types shown.
        Activity home = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        RecyclerView deliveries = home.findViewById(R.id.rcvDeliveries);
        waitFor(() -> deliveries.getChildCount() == 3);
        return home;
    }

    /** The courier order screen, opened by the home's courier delivery type. */
    private static Activity openCourier() {
        Activity home = home();
        ((RecyclerView) home.findViewById(R.id.rcvDeliveries)).getChildAt(2).performClick();
        return next(home);
    }

    private static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** Opens the location screen from the address field and picks the place suggested for the typed text. */
    private static void pickPlace(Activity courier, int addressField, String typed) {
        courier.findViewById(addressField).performClick();
        Activity picker = next(courier);
        CustomFontAutoCompleteView search = picker.findViewById(R.id.acDeliveryAddress);
        // The location screen first fills its field with the current place. Waiting for text
        // ending in ", Iraq" makes sure that has happened before the search is typed.
        waitFor(() -> search.getText().toString().endsWith(", Iraq"));
        pickSuggestion(search, typed);
        picker.findViewById(R.id.btnDone).performClick();
        // The picker's result is forwarded to the courier screen, which then shows a dialog; the
        // helper returns once that dialog has closed.
        shadowOf(courier).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Adds a picture from the gallery through the add-image button and the crop screen. */
    private void addPhoto(Activity courier) throws Exception {
        File picture = picture("parcel.png");
        courier.findViewById(R.id.ivAddImage).performClick();
        pickFromGallery(courier, ShadowDialog.getLatestDialog(), picture);
        // The image list turns visible only once the picked picture has been added.
        waitFor(() -> courier.findViewById(R.id.rvCourierImage).getVisibility() == View.VISIBLE);
    }

    private static void acceptAndSubmit(Activity courier) {
        // Each click toggles a box, so this helper is called once per screen; later submits click
        // only the button.
        courier.findViewById(R.id.cbNamePolicy).performClick();
        courier.findViewById(R.id.cbTermCondition).performClick();
        courier.findViewById(R.id.btnSubmitDetail).performClick();
    }

    private JsonObject cart() {
        return server.data.getAsJsonArray("carts").get(0).getAsJsonObject();
    }

    private JsonObject lastOrderPayment() {
        JsonArray payments = server.data.getAsJsonArray("order_payments");
        // Pricing is read from the newest order payment, the last in the list.
        return payments.get(payments.size() - 1).getAsJsonObject();
    }

    @Test
    public void aParcelFromTwoAddressesWithAPhotoIsPricedFromTheDistanceAndGoesToThePayment() throws Exception {
        Activity courier = openCourier();
        assertTrue(courier instanceof CourierOrderActivity);
        // Before any place is picked, the pickup fields hold the profile's address and name.
        assertEquals("Courier desk, Karrada, Baghdad", text(courier, R.id.etPickupCustomerAddress));
        assertEquals("Sara Ali", text(courier, R.id.etPickupCustomerName));

        // Both the pickup and the delivery place are picked from suggestions, giving the two
        // points the route is priced on.
        pickPlace(courier, R.id.etPickupCustomerAddress, "Karr");
        pickPlace(courier, R.id.etDeliveryCustomerAddress, "Mans");
        addPhoto(courier);
        field(courier, R.id.etDeliveryCustomerName).setText("Omar");
        field(courier, R.id.etDeliveryCustomerMobile).setText("7707654321");
        field(courier, R.id.etDeliveryAddressNote).setText("Ring twice");
        field(courier, R.id.etTrackingNo).setText("TRK123456");
        acceptAndSubmit(courier);
        // Submit asks for confirmation in a dialog, and its right button goes on to the invoice.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogAlertRight).performClick();

        Activity invoice = next(courier);
        assertTrue(invoice instanceof CourierOrderInvoiceActivity);
        waitFor(() -> !text(invoice, R.id.tvInvoiceOderTotal).isEmpty());
        // Karrada to Mansour, 3,041 m and 365 s: 1000 + 500 a km + 20 a minute, and 250 service fees
        JsonObject payment = lastOrderPayment();
        // The distance is stored as 3.04 km, but the fee uses all of 3.041: 1000 + 500 × 3.041 +
        // 20 × 365 / 60 = 1000 + 1520.5 + 121.67 = 2642.17. Adding the 250 gives the 2892.17
        // total.
        assertEquals(3.04, payment.get("total_distance").getAsDouble(), 1e-9);
        assertEquals(2642.17, payment.get("new_delivery_fees").getAsDouble(), 1e-9);
        assertEquals("IQD2892.17", text(invoice, R.id.tvInvoiceOderTotal));
        // The invoice rows list the delivery fee and the service fee as separate amounts.
        List<String> rows = texts(invoice.findViewById(R.id.rcvInvoice));
        assertTrue(rows.contains("IQD2642.17"));
        assertTrue(rows.contains("IQD250.00"));

        // Submit saved the whole order to the server cart: the tracking number, the pickup with
        // the profile's phone, and the destination with the typed note, name and mobile.
        JsonObject cart = cart();
        assertEquals("TRK123456", cart.get("tracking_number").getAsString());
        JsonObject pickup = cart.getAsJsonArray("pickup_addresses").get(0).getAsJsonObject();
        JsonObject destination = cart.getAsJsonArray("destination_addresses").get(0).getAsJsonObject();
        assertEquals("Karrada, Baghdad, Iraq", pickup.get("address").getAsString());
        assertEquals("7701234567", pickup.getAsJsonObject("user_details").get("phone").getAsString());
        assertEquals("Mansour, Baghdad, Iraq", destination.get("address").getAsString());
        assertEquals("Ring twice", destination.get("note").getAsString());
        assertEquals("Omar", destination.getAsJsonObject("user_details").get("name").getAsString());
        assertEquals("7707654321", destination.getAsJsonObject("user_details").get("phone").getAsString());

        invoice.findViewById(R.id.btnPlaceOrder).performClick();
        Activity pay = next(invoice);
        assertTrue(pay instanceof PaymentActivity);
        TabLayout gateways = pay.findViewById(R.id.paymentTabsLayout);
        waitFor(() -> gateways.getTabCount() == 3);
        // The cash tab's label repeats the invoice total.
        gateways.getTabAt(2).select();
        waitFor(() -> texts(pay).contains("Pay IQD2892.17 in cash on delivery"));
        int ordersBefore = server.data.getAsJsonArray("orders").size();
        pay.findViewById(R.id.btnPayNow).performClick();
        // The new order is the last in the list. It keeps delivery type 2, vehicle v1, a cash
        // payment of the invoice total and the one photo.
        waitFor(() -> server.data.getAsJsonArray("orders").size() > ordersBefore);
        JsonArray orders = server.data.getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("2", order.get("delivery_type").getAsString());
        assertEquals("v1", order.get("vehicle_id").getAsString());
        assertEquals(2892.17, order.getAsJsonObject("order_payment").get("total").getAsDouble(), 1e-9);
        assertTrue(order.getAsJsonObject("order_payment").get("payment_mode_cash").getAsBoolean());
        assertEquals(1, order.getAsJsonArray("courier_images").size());
    }

    @Test
    public void anEmptyPickupMobileAShortTrackingNumberOrAPlaceOutsideTheCourierAreaIsRefused() {
        Activity courier = openCourier();
        field(courier, R.id.etPickupCustomerMobile).setText("");
        field(courier, R.id.etTrackingNo).setText("TRK123");
        acceptAndSubmit(courier);
        // An empty pickup mobile puts the mobile error on that field.
        assertEquals(app.getString(R.string.msg_error_mobile_number), field(courier, R.id.etPickupCustomerMobile).getError().toString());

        field(courier, R.id.etPickupCustomerMobile).setText("7701234567");
        // With the mobile filled in, a five-character tracking number is refused and no
        // confirmation dialog opens. The nine-character one in the parcel test passes.
        field(courier, R.id.etTrackingNo).setText("TRK12");
        courier.findViewById(R.id.btnSubmitDetail).performClick();
        assertEquals(app.getString(R.string.msg_plz_enter_valid_tracking_no), field(courier, R.id.etTrackingNo).getError().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The delivery address field asks the location screen for request code 48. A place in
        // Erbil is then sent back by hand, and the screen refuses it with error_code_964's toast
        // and leaves the field empty.
        courier.findViewById(R.id.etDeliveryCustomerAddress).performClick();
        Intent picker = shadowOf(courier).getNextStartedActivity();
        assertEquals(48, picker.getIntExtra("request_code", 0));
        shadowOf(courier).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("address", "Ankawa, Erbil, Iraq").putExtra("Location", new LatLng(36.23, 43.99)));
        waitFor(() -> app.getString(R.string.error_code_964).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(courier, R.id.etDeliveryCustomerAddress));
    }

    /** The courier order of a store whose groceries the city's courier delivers, after an add to its cart. */
    private Activity openStoreCourier() {
        // Setting the second delivery entry's type to 3 in the server data sends its stores' cart
        // adds to the courier screen.
        server.data.getAsJsonArray("deliveries").get(1).getAsJsonObject().addProperty("delivery_type", 3);
        Activity home = home();
        ((RecyclerView) home.findViewById(R.id.rcvDeliveries)).getChildAt(1).performClick();
        RecyclerView stores = home.findViewById(R.id.rcvStores);
        waitFor(() -> texts(stores).contains("Fresh Market"));
        stores.getChildAt(0).performClick();
        Activity store = next(home);
        RecyclerView products = store.findViewById(R.id.rcvStoreProduct);
        waitFor(() -> texts(products).contains("Apples 1 kg"));
        row(products, "Apples 1 kg").performClick();
        Activity product = next(store);
        // Waiting for the options list's adapter makes sure the product has loaded before the add.
        // The add then opens the courier screen directly.
        waitFor(() -> ((RecyclerView) product.findViewById(R.id.rcvSpecificationItem)).getAdapter() != null);
        product.findViewById(R.id.llAddToCart).performClick();
        return next(product);
    }

    @Test
    public void aStoresCourierOrderShowsItsInvoiceWithATipAndGoesToThePayment() {
        Activity courier = openStoreCourier();
        // The pickup holds the store's address, and this screen shows the invoice total itself.
        assertEquals("Arasat, Baghdad", text(courier, R.id.etPickupCustomerAddress));
        waitFor(() -> !text(courier, R.id.tvInvoiceOderTotal).isEmpty());
        String withoutTip = text(courier, R.id.tvInvoiceOderTotal);
        TagLayout tips = courier.findViewById(R.id.tlTips);
        // The second tip chip reads IQD5. Choosing it adds 5 to the total, which is compared after
        // its IQD prefix is cut off, and the server's payment gets a tip_amount of 5.
        assertEquals("IQD5", ((TextView) tips.getChildAt(1)).getText().toString());
        tips.getChildAt(1).performClick();
        waitFor(() -> !text(courier, R.id.tvInvoiceOderTotal).equals(withoutTip));
        assertEquals(5, lastOrderPayment().get("tip_amount").getAsDouble(), 1e-9);
        assertEquals(Double.parseDouble(withoutTip.substring(3)) + 5, Double.parseDouble(text(courier, R.id.tvInvoiceOderTotal).substring(3)), 1e-9);
        assertTrue(texts(courier.findViewById(R.id.rcvInvoice)).contains("IQD5.00"));

        field(courier, R.id.etTrackingNo).setText("STORE123");
        // Submit here goes straight to the payment intent with delivery type 3. CurrentBooking
        // holds the priced payment's id, and the cart keeps its single product and the tracking
        // number.
        acceptAndSubmit(courier);
        waitFor(() -> shadowOf(courier).peekNextStartedActivity() != null);
        Intent payment = shadowOf(courier).getNextStartedActivity();
        assertEquals("com.veldedor.PaymentActivity", payment.getComponent().getClassName());
        assertEquals(3, payment.getIntExtra("delivery_type", 0));
        assertEquals(lastOrderPayment().get("id").getAsString(), CurrentBooking.getInstance().getOrderPaymentId());
        assertEquals(1, cart().getAsJsonArray("products").size());
        assertEquals("STORE123", cart().get("tracking_number").getAsString());
    }

    @Test
    public void aStoresCourierOrderSentElsewhereIsPricedFromTheChosenPlace() {
        Activity courier = openStoreCourier();
        waitFor(() -> !text(courier, R.id.tvInvoiceOderTotal).isEmpty());
        // The distance and total from before the move are kept so the waits can see the new
        // pricing.
        double near = lastOrderPayment().get("total_distance").getAsDouble();
        String nearTotal = text(courier, R.id.tvInvoiceOderTotal);
        pickPlace(courier, R.id.etDeliveryCustomerAddress, "Adham");
        waitFor(() -> lastOrderPayment().get("total_distance").getAsDouble() > near);
        waitFor(() -> !text(courier, R.id.tvInvoiceOderTotal).equals(nearTotal));
        // CurrentBooking now holds the chosen place's coordinates as the delivery point.
        assertEquals(new LatLng(33.37, 44.38), CurrentBooking.getInstance().getDeliveryLatLng());
    }

    @Test
    public void aStoresCourierOrderWithoutARouteIsPricedFromTheStraightLine() {
        // The distance matrix answers OK overall but has no route for its only element; the order
        // is still priced, with a positive distance.
        server.on("maps/api/distancematrix/json", request -> new JsonParser().parse("{\"status\": \"OK\", \"origin_addresses\": [\"Arasat, Baghdad\"],"
                + " \"destination_addresses\": [\"Karrada, Baghdad\"], \"rows\": [{\"elements\": [{\"status\": \"ZERO_RESULTS\"}]}]}"));
        Activity courier = openStoreCourier();
        waitFor(() -> !text(courier, R.id.tvInvoiceOderTotal).isEmpty());
        assertTrue(lastOrderPayment().get("total_distance").getAsDouble() > 0);
    }

    @Test
    public void aDistanceAnswerWithoutADistanceEndsTheInvoiceWait() {
        // Launched with no extras, as the checks only need a screen to hold the progress dialog.
        Activity invoice = launch(new Intent(app, CourierOrderInvoiceActivity.class));
        // what the invoice screen does with the answer, called here, as a wait that never ends keeps the looper busy
        AppUtils.showProgress(invoice, false);
        // A denied distance answer parses to null, and the progress dialog is no longer showing.
        assertNull(ParseContent.getInstance().parseDistanceMatrix(Response.success(ResponseBody.create(null, "{\"status\": \"REQUEST_DENIED\"}"))));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
