/*
 * Checks OrdersActivity's lists of current and past orders and its date filter against the
 * server's orders. The @Before method logs in, opens the screen and waits for three history rows.
 * A test that changes server data first calls that method again, so a fresh screen loads the
 * changed data. pickDay works the DatePickerDialog that each filter field opens and returns it, so
 * a test can read the limits the filter gave it.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.iqdelivery.R;
import com.veldedor.models.datamodels.Order;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** A tall screen shows every order at once. */
@Config(qualifiers = "h900dp")
public class OrdersActivityTest extends AppScreens {
    private OrdersActivity orders;

    @Before
    public void openOrders() {
        logIn();
        orders = (OrdersActivity) launch(new Intent(app, OrdersActivity.class).putExtra("is_from_complete_order", true));
        // History rows arrive from the server asynchronously, so the test waits until all three
        // are listed.
        waitFor(() -> rows(R.id.rcvOrderHistory).size() == 3);
    }

    private List<String> rows(int list) {
        return rows((RecyclerView) orders.findViewById(list));
    }

    private Dialog openFilter() {
        orders.findViewById(R.id.ivFilter).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicking the positive button sets the field, and idling the looper lets that result reach
     * the filter before the next step.
     */
    private static DatePickerDialog pickDay(Dialog filter, int field, int year, int month, int day) {
        filter.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /**
     * Clearing the calendar first zeroes the time of day, so the value is midnight of that day in
     * the default time zone, which is the form the picker's max date is compared in.
     */
    private static long day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    @Test
    public void aNewOrderIsCurrentThePastOnesHistoryAndBackGoesHome() {
        waitFor(() -> rows(R.id.rcvCurrentOrder).size() == 1);
        // One order is current; history is listed newest first, and each row ends with a date and
        // a time formatted by the screen's own formatter.
        assertTrue(rows(R.id.rcvCurrentOrder).get(0).startsWith("Order #104 | " + app.getString(R.string.text_order_status_3)));
        assertEquals(List.of("Order #103 | Adhamiya Bakery | Delivered | 15th May 2024, " + time("2024-05-15T08:15:00.000Z"),
                "Order #102 | Adhamiya Bakery | Cancelled by the store | 10th Apr 2024, " + time("2024-04-10T11:40:00.000Z"),
                "Order #101 | Mansour Grill | Delivered | 21st Mar 2024, " + time("2024-03-21T12:05:00.000Z")), rows(R.id.rcvOrderHistory));

        ((RecyclerView) orders.findViewById(R.id.rcvCurrentOrder)).getChildAt(0).performClick();
        // A current order is passed whole as an Order, while a past one is passed only by its id,
        // with isShowHistory set to true.
        Intent current = shadowOf(orders).getNextStartedActivity();
        assertEquals("o1", ((Order) current.getSerializableExtra("order")).getId());
        assertFalse(current.getBooleanExtra("isShowHistory", true));
        ((RecyclerView) orders.findViewById(R.id.rcvOrderHistory)).getChildAt(1).performClick();
        Intent past = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), past.getComponent().getClassName());
        assertEquals("o3", past.getStringExtra("order_id"));
        assertTrue(past.getBooleanExtra("isShowHistory", false));

        // Back from this screen starts HomeActivity.
        orders.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOrderWhoseDateDoesNotParseStillShowsItsNumberAndStore() {
        // A created_at value in a format the parser does not accept leaves the row with its
        // number, store and status but no date.
        server.data.getAsJsonArray("orders").get(1).getAsJsonObject().addProperty("created_at", "2024-03-21 12:05");
        openOrders();
        assertTrue(rows(R.id.rcvOrderHistory).contains("Order #101 | Mansour Grill | Delivered"));
    }

    @Test
    public void aPushMessageReloadsTheCurrentOrders() {
        waitFor(() -> rows(R.id.rcvCurrentOrder).size() == 1);
        assertTrue(rows(R.id.rcvCurrentOrder).get(0).contains(app.getString(R.string.text_order_status_3)));
        // A push with no "from" field still reaches MessagingService, and the open screen reloads
        // its current orders and shows the new status.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("title", "Order #104").putExtra("message", "A driver is on the way to the store");
        Robolectric.buildService(MessagingService.class, push).create().startCommand(0, 1);
        waitFor(() -> rows(R.id.rcvCurrentOrder).get(0).contains(app.getString(R.string.text_order_status_5)));
    }

    /**
     * Uses the screen's own parser and formatter, so the expected times match in any default time
     * zone.
     */
    private String time(String utc) {
        try {
            return orders.parseContent.time12Format.format(orders.parseContent.utcDateTimeFormat.parse(utc));
        } catch (java.text.ParseException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void theDateFilterShowsTheOrdersOfThoseDaysOnly() {
        Dialog filter = openFilter();
        // A range from 1 to 30 April keeps only order #102, whose date falls on 10 April.
        pickDay(filter, R.id.tvFromDate, 2024, Calendar.APRIL, 1);
        pickDay(filter, R.id.tvToDate, 2024, Calendar.APRIL, 30);
        filter.findViewById(R.id.tvHistoryApply).performClick();
        waitFor(() -> rows(R.id.rcvOrderHistory).size() == 1);
        assertTrue(rows(R.id.rcvOrderHistory).get(0).startsWith("Order #102"));
    }

    @Test
    public void theFromDayIsCappedByTheToDayAndApplyNeedsBoth() {
        Dialog filter = openFilter();
        // Choosing the to day first caps the from picker's maximum at that day, as the third pick
        // reads back.
        pickDay(filter, R.id.tvToDate, 2024, Calendar.APRIL, 30);
        pickDay(filter, R.id.tvFromDate, 2024, Calendar.APRIL, 1);
        assertEquals(day(2024, Calendar.APRIL, 30), pickDay(filter, R.id.tvFromDate, 2024, Calendar.APRIL, 2).getDatePicker().getMaxDate());
        // Reset clears both days, so applying with only a from day is refused with a toast.
        filter.findViewById(R.id.tvHistoryReset).performClick();
        pickDay(filter, R.id.tvFromDate, 2024, Calendar.APRIL, 1);
        filter.findViewById(R.id.tvHistoryApply).performClick();
        assertEquals(app.getString(R.string.msg_plz_select_valid_date), ShadowToast.getTextOfLatestToast());
    }
}
