/*
 * Keeps this screen in step with the cart the server holds. onResume calls loadCart, which stores
 * the answer in currentBooking through parseContent; showCart then draws the lines, the promo
 * discount and the totals from currentBooking. Every change (quantity, removal, promo code) goes
 * through send, and a successful send calls loadCart again, so the screen always redraws from the
 * server's answer and never edits its lines locally. Promo codes and time slots load into their
 * own lists. Checkout turns the chosen day and slot into a Schedule on currentBooking before
 * opening payment.
 */
package com.veldedor;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppLog;
import app.core.AppUtils;
import app.ui.CartProductsAdapter;
import app.ui.PromoCodeAdapter;
import app.ui.TimeSlotAdapter;

import com.iqdelivery.R;
import com.veldedor.models.datamodels.CartProductItems;
import com.veldedor.models.datamodels.CartProducts;
import com.veldedor.models.datamodels.DayTime;
import com.veldedor.models.datamodels.ProductDetail;
import com.veldedor.models.datamodels.ProductItem;
import com.veldedor.models.datamodels.PromoCodes;
import com.veldedor.models.datamodels.Schedule;
import com.veldedor.models.datamodels.SpecificationSubItem;
import com.veldedor.models.datamodels.Specifications;
import com.veldedor.models.datamodels.Store;
import com.veldedor.models.responsemodels.CartResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.StoreListResponse;
import com.veldedor.models.responsemodels.TimeSlotsResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart as the server holds it: its lines with their options and quantities, the promo codes of
 * its delivery, a delivery time where the store takes scheduled orders, the delivery address, the
 * totals and the checkout.
 */
public class CartActivity extends BaseActivity {

    /**
     * Filled by loadPromoCodes and read by the promo adapter, which was given this same list
     * object; it is final so that reference never goes stale.
     */
    private final List<PromoCodes> promoCodes = new ArrayList<>();
    private CartProductsAdapter cartAdapter;
    private TimeSlotAdapter timeSlotAdapter;
    private TextView addressView, itemTotalView, promoView, totalView, scheduleDateView;
    private CheckBox scheduleCheck;
    /**
     * The cart's store, taken from the last successful cart response and null until then;
     * showCart, loadTimeSlots and openCartItemDetail all read it.
     */
    private Store store;
    /**
     * The day whose slots were last requested, formatted with parseContent.dateFormat. It is null
     * until the first request, which is how the checkbox listener knows to fetch today's slots
     * only once; checkout joins it with the chosen slot's times.
     */
    private String scheduleDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        initToolBar();
        setTitleOnToolBar(getString(R.string.text_cart));

        RecyclerView lines = findViewById(R.id.rcvCartProducts);
        lines.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the list currentBooking holds at this moment, and the cast needs that
        // list to be an ArrayList.
        cartAdapter = new CartProductsAdapter(this, (ArrayList<CartProducts>) currentBooking.getCartProductWithSelectedSpecificationList());
        lines.setAdapter(cartAdapter);
        RecyclerView promos = findViewById(R.id.rcvPromoCodes);
        promos.setLayoutManager(new LinearLayoutManager(this));
        // Applying a code posts only its name with the common parameters. send then reloads the
        // cart, and showCart shows whatever discount the server now reports.
        promos.setAdapter(new PromoCodeAdapter(this, promoCodes, true) {
            @Override
            public void onApplyPromo(PromoCodes promoCode) {
                JSONObject body = getCommonParams();
                try {
                    body.put("promo_code_name", promoCode.getPromoCodeName());
                } catch (JSONException e) {
                    AppLog.logException(TAG, e);
                }
                send(api().applyPromoCode(ApiClient.createJsonBody(body)));
            }
        });
        RecyclerView slots = findViewById(R.id.rcvTimeSlots);
        slots.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        timeSlotAdapter = new TimeSlotAdapter();
        slots.setAdapter(timeSlotAdapter);

        addressView = findViewById(R.id.tvDeliveryAddress);
        itemTotalView = findViewById(R.id.tvItemTotal);
        promoView = findViewById(R.id.tvPromoDiscount);
        totalView = findViewById(R.id.tvCartTotal);
        scheduleDateView = findViewById(R.id.tvScheduleDate);
        scheduleCheck = findViewById(R.id.cbScheduleOrder);
        // Shows or hides the slot row. Only the first check with no day chosen fetches today's
        // slots; later checks keep the day and the slots already loaded.
        scheduleCheck.setOnCheckedChangeListener((view, checked) -> {
            findViewById(R.id.llTimeSlots).setVisibility(checked ? View.VISIBLE : View.GONE);
            if (checked && scheduleDate == null) {
                loadTimeSlots(parseContent.dateFormat.format(Calendar.getInstance().getTime()));
            }
        });
        // These clicks are handled by this activity's onClick.
        scheduleDateView.setOnClickListener(this);
        findViewById(R.id.tvChangeAddress).setOnClickListener(this);
        findViewById(R.id.btnCheckout).setOnClickListener(this);
        // Promo codes load once per creation, while the cart itself loads on every resume.
        loadPromoCodes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made on other screens, such as a line edited
        // on the options screen.
        loadCart();
    }

    /**
     * Builds a new service proxy on each call.
     */
    private ApiInterface api() {
        return ApiClient.getRetrofit().create(ApiInterface.class);
    }

    /** Reads the cart from the server into CurrentBooking and shows it; an empty cart closes the screen. */
    private void loadCart() {
        AppUtils.showProgress(this, false);
        api().getCart(ApiClient.createJsonBody(getCommonParams())).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                AppUtils.dismissProgress();
                // When checkResponse fails, nothing past the dismissed progress runs, and the
                // screen keeps its previous state.
                if (parseContent.checkResponse(response)) {
                    if (response.body().isSuccess()) {
                        // parseCart must run before showCart, which reads the lines, currency and
                        // address from currentBooking rather than from the response.
                        parseContent.parseCart(response);
                        store = response.body().getStore();
                        showCart(response.body());
                    } else {
                        // An unsuccessful read counts as no cart: the local copy is emptied, so
                        // other screens also see it empty, the error code is shown and the screen
                        // closes.
                        currentBooking.clearCart();
                        AppUtils.showErrorCode(response.body().getErrorCode(), CartActivity.this);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                // On a network failure the cart last shown stays on screen.
                AppLog.logThrowable(TAG, t);
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * Sums each group's line prices and taxes, then sets the invoice total. For example, items
     * 20.00, tax 2.00 and promo 5.00 give 20 + 2 − 5 = 17.00 when tax is added on top, and 15.00
     * when the store's prices already include tax.
     */
    private void showCart(CartResponse cart) {
        cartAdapter.notifyDataSetChanged();
        addressView.setText(currentBooking.getDeliveryAddress());
        // The schedule section appears only for stores that take scheduled orders.
        findViewById(R.id.llSchedule).setVisibility(store.isTakingScheduleOrder() ? View.VISIBLE : View.GONE);
        double itemTotal = 0, tax = 0;
        for (CartProducts cartProducts : currentBooking.getCartProductWithSelectedSpecificationList()) {
            itemTotal += cartProducts.getTotalProductItemPrice();
            tax += cartProducts.getTotalItemTax();
        }
        String currency = currentBooking.getCartCurrency();
        itemTotalView.setText(getString(R.string.text_cart_items_total, currency + parseContent.priceFormat.format(itemTotal)));
        // The promo row is hidden unless the server reports a promo payment above zero; its text
        // is set either way.
        promoView.setVisibility(cart.getPromoPayment() > 0 ? View.VISIBLE : View.GONE);
        promoView.setText(getString(R.string.text_cart_promo_discount, cart.getPromoCodeName(),
                currency + parseContent.priceFormat.format(cart.getPromoPayment())));
        // what the payment screen shows and charges, with the tax that a store adds on top
        currentBooking.setTotalInvoiceAmount(itemTotal + (currentBooking.isTaxIncluded() ? 0 : tax) - cart.getPromoPayment());
        // The shown total is read back from currentBooking, so it always matches what payment will
        // use.
        totalView.setText(getString(R.string.text_cart_total, currency + parseContent.priceFormat.format(currentBooking.getTotalInvoiceAmount())));
    }

    /** Sends a change of the cart; once the server has it, the cart is read again. */
    private void send(Call<IsSuccessResponse> call) {
        AppUtils.showProgress(this, false);
        call.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                AppUtils.dismissProgress();
                if (parseContent.checkResponse(response)) {
                    // Only a success reloads the cart; a refused change leaves the screen as it
                    // was and shows the error code.
                    if (response.body().isSuccess()) {
                        loadCart();
                    } else {
                        AppUtils.showErrorCode(response.body().getErrorCode(), CartActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLog.logThrowable(TAG, t);
                AppUtils.dismissProgress();
            }
        });
    }

    /** The request naming a line of the cart: its product group and its place there. */
    private JSONObject lineParams(int section, int item) {
        // section indexes the product groups of getCartProductWithSelectedSpecificationList and
        // item indexes the line within that group's items, both counted from zero.
        JSONObject body = getCommonParams();
        try {
            body.put("cart_id", currentBooking.getCartId());
            body.put("product_index", section);
            body.put("item_index", item);
        } catch (JSONException e) {
            AppLog.logException(TAG, e);
        }
        return body;
    }

    /**
     * Finds the line's position by calling indexOf on each group's items, so the line must equal
     * one held in currentBooking's list; a line found nowhere sends nothing. For example, the
     * third line of the second group sends product_index 1 and item_index 2.
     */
    private void changeQuantity(CartProductItems line, int quantity) {
        List<CartProducts> products = currentBooking.getCartProductWithSelectedSpecificationList();
        for (int section = 0; section < products.size(); section++) {
            int item = products.get(section).getItems().indexOf(line);
            if (item > -1) {
                JSONObject body = lineParams(section, item);
                try {
                    body.put("quantity", quantity);
                } catch (JSONException e) {
                    AppLog.logException(TAG, e);
                }
                send(api().updateItemQuantity(ApiClient.createJsonBody(body)));
                // Stops at the first group that holds the line.
                return;
            }
        }
    }

    public void increaseItemQuantity(CartProductItems line) {
        // No upper limit is checked here; the server's answer decides.
        changeQuantity(line, line.getQuantity() + 1);
    }

    /** A line keeps at least one; its remove button takes it out. */
    public void decreaseItemQuantity(CartProductItems line) {
        // At a quantity of 1 nothing is sent.
        if (line.getQuantity() > 1) {
            changeQuantity(line, line.getQuantity() - 1);
        }
    }

    public void removeCartItem(int section, int item) {
        // Removes the line by its position alone, with the same index meaning as lineParams.
        send(api().removeItemFromCart(ApiClient.createJsonBody(lineParams(section, item))));
    }

    /** Opens the line on the options screen, which updates it: its item with the line's choices, quantity and note. */
    public void openCartItemDetail(int section, int item, CartProductItems line, ProductDetail productDetail) {
        // Looks up the full product item, with all its options, whose unique id matches the
        // line's; if there is no match, nothing opens.
        for (ProductItem productItem : currentBooking.getCartProductItemWithAllSpecificationList()) {
            if (productItem.getUniqueId() != line.getUniqueId()) {
                continue;
            }
            // Marks each option as default-selected exactly when the line chose it, so the options
            // screen opens with the line's choices. This changes the item held in currentBooking.
            for (Specifications specification : productItem.getSpecifications()) {
                for (SpecificationSubItem choice : specification.getList()) {
                    choice.setIsDefaultSelected(isChosen(line, specification, choice));
                }
            }
            // Quantity and note are copied onto the same item before it goes into the intent.
            productItem.setQuantity(line.getQuantity());
            productItem.setInstruction(line.getItemNote());
            Intent intent = new Intent(this, ProductSpecificationActivity.class);
            intent.putExtra("product_detail", productDetail);
            intent.putExtra("product_item", productItem);
            intent.putExtra("selected_store", store);
            // The store's language index for the user's language code, as getLanguageIndex gives
            // it.
            intent.putExtra("STORE_INDEX", getLanguageIndex(preferenceHelper.getLanguageCode(), store.getLang(), false));
            intent.putExtra("update_item_index", item);
            intent.putExtra("update_item_index_section", section);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return;
        }
    }

    /**
     * True when the line holds an option group with the same unique id, and that group contains a
     * choice with the same unique id as choice. Both levels match by id, not by object.
     */
    private static boolean isChosen(CartProductItems line, Specifications specification, SpecificationSubItem choice) {
        for (Specifications chosen : line.getSpecifications()) {
            if (chosen.getUniqueId() == specification.getUniqueId()) {
                for (SpecificationSubItem each : chosen.getList()) {
                    if (each.getUniqueId() == choice.getUniqueId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void loadPromoCodes() {
        api().getPromoCodeList(ApiClient.createJsonBody(getCommonParams())).enqueue(new Callback<StoreListResponse>() {
            @Override
            public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                if (parseContent.checkResponse(response) && response.body().isSuccess()) {
                    // Codes are appended, not replaced, which works because this runs only from
                    // onCreate.
                    promoCodes.addAll(response.body().getPromoCodes());
                    ((RecyclerView) findViewById(R.id.rcvPromoCodes)).getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<StoreListResponse> call, Throwable t) {
                AppLog.logThrowable(TAG, t);
            }
        });
    }

    /** The store's delivery times on a day (yyyy-MM-dd); the first is chosen until another is tapped. */
    private void loadTimeSlots(String date) {
        // The day is stored and shown before the request is made, so it is set even if the request
        // fails.
        scheduleDate = date;
        scheduleDateView.setText(date);
        JSONObject body = getCommonParams();
        try {
            body.put("store_id", store.getId());
            body.put("date", date);
        } catch (JSONException e) {
            AppLog.logException(TAG, e);
        }
        AppUtils.showProgress(this, false);
        api().getTimeSlots(ApiClient.createJsonBody(body)).enqueue(new Callback<TimeSlotsResponse>() {
            @Override
            public void onResponse(Call<TimeSlotsResponse> call, Response<TimeSlotsResponse> response) {
                AppUtils.dismissProgress();
                if (parseContent.checkResponse(response)) {
                    if (response.body().isSuccess()) {
                        // The selection is cleared before the new slots arrive, so no slot from an
                        // earlier day stays chosen.
                        timeSlotAdapter.clearSelection();
                        timeSlotAdapter.setTimeSlots(response.body().getTimeSlots());
                    } else {
                        AppUtils.showErrorCode(response.body().getErrorCode(), CartActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<TimeSlotsResponse> call, Throwable t) {
                AppLog.logThrowable(TAG, t);
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * Opens a date picker on today. The picker's month is zero-based like Calendar's, so it passes
     * straight to set; the time of day that stays in chosen does not matter because only
     * dateFormat's date is used.
     */
    private void chooseScheduleDate() {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.set(year, month, day);
            loadTimeSlots(parseContent.dateFormat.format(chosen.getTime()));
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Earlier days are disabled; today itself can still be picked.
        dialog.getDatePicker().setMinDate(today.getTimeInMillis());
        dialog.show();
    }

    /** Opens the payment of the cart; a scheduled order takes the chosen delivery time with it. */
    private void checkout() {
        // Cleared first so that an unchecked box never carries a schedule chosen earlier.
        currentBooking.setSchedule(null);
        if (scheduleCheck.isChecked()) {
            DayTime slot = timeSlotAdapter.getSelectedTime();
            if (slot == null) {
                AppUtils.showToast(getString(R.string.msg_choose_delivery_time), this);
                return;
            }
            // Start and end come from parsing the day string, a space and the slot's open or close
            // time with parseContent.dateTimeFormat. A time that does not parse stops checkout
            // with the schedule left null.
            try {
                currentBooking.setSchedule(new Schedule(
                        parseContent.dateTimeFormat.parse(scheduleDate + " " + slot.getStoreOpenTime()).getTime(),
                        parseContent.dateTimeFormat.parse(scheduleDate + " " + slot.getStoreCloseTime()).getTime()));
            } catch (ParseException e) {
                AppLog.logException(TAG, e);
                return;
            }
        }
        startActivity(new Intent(this, PaymentActivity.class)
                .putExtra("PAYMENT_ACTIVITY", true)
                .putExtra("delivery_type", 1));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvChangeAddress:
                // Starts the address screen for a result under request code 2, passing the current
                // address and location.
                startActivityForResult(new Intent(this, CheckoutDeliveryLocationActivity.class)
                        .putExtra("request_code", 2)
                        .putExtra("address", currentBooking.getDeliveryAddress())
                        .putExtra("Location", currentBooking.getDeliveryLatLng()), 2);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.tvScheduleDate:
                chooseScheduleDate();
                break;
            case R.id.btnCheckout:
                checkout();
                break;
        }
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }
}
