/*
 * Shows the price of a courier order before it is placed and then hands off to payment. Starting
 * from onCreate, the addresses and vehicle passed in the intent go to fetchDistance, which asks
 * the Google Distance Matrix service for distance and travel time. Those values feed
 * requestInvoice, which sends them with the user, cart, city and country to the app server.
 * showInvoice then fills a list and a total from the reply. The place-order button opens
 * PaymentActivity, and back navigation reverses the slide animation.
 */
package com.veldedor;

import app.core.AppInitializer;
import app.core.AppLog;
import app.core.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.Addresses;
import com.veldedor.models.datamodels.OrderPayment;
import com.veldedor.models.responsemodels.InvoiceResponse;
import com.veldedor.models.singleton.CurrentBooking;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.iqdelivery.R;

import app.ui.InvoiceAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on preferenceHelper, currentBooking and parseContent, which this class uses but does not
 * declare.
 */
public class CourierOrderInvoiceActivity extends BaseActivity {

    private CustomFontButton placeOrderButton;
    private CustomFontTextViewTitle invoiceTotalView;
    private RecyclerView invoiceRecycler;

    /**
     * Sends the quoted time, distance and vehicle with the booking's city, country and cart to the
     * server. On success it hands the body to showInvoice.
     */
    private void requestInvoice(int totalTime, double totalDistance, String vehicleId) {
        JSONObject paramObject = new JSONObject();
        try {
            // logged-in users are identified by id, guests by their cart token
            paramObject.put(preferenceHelper.isLoggedIn() ? "user_id" : "cart_unique_token", preferenceHelper.isLoggedIn() ? preferenceHelper.getUserId() : preferenceHelper.getCartUniqueToken());
            paramObject.put("total_distance", totalDistance);
            paramObject.put("total_time", totalTime);
            paramObject.put("server_token", preferenceHelper.getServerToken());
            paramObject.put("city_id", currentBooking.getBookCityId());
            paramObject.put("country_id", currentBooking.getBookCountryId());
            paramObject.put("cart_id", currentBooking.getCartId());
            paramObject.put("vehicle_id", vehicleId);
        } catch (JSONException e) {
            AppLog.logThrowable("CHECKOUT_ACTIVITY", e);
        }

        ApiClient.getRetrofit().create(ApiInterface.class)
                .getCourierOrderInvoice(ApiClient.createJsonBody(paramObject))
                .enqueue(new Callback<InvoiceResponse>() {
                    @Override
                    public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                        AppUtils.dismissProgress();
                        AppLog.logThrowable("CHECKOUT_ACTIVITY", t);
                    }

                    @Override
                    public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                        // When checkResponse rejects the reply, the progress shown by
                        // fetchDistance is not dismissed in this method.
                        if (parseContent.checkResponse(response)) {
                            AppUtils.dismissProgress();
                            if (response.body().isSuccess()) {
                                showInvoice(response.body());
                            } else {
                                AppUtils.showErrorCode(response.body().getErrorCode(), CourierOrderInvoiceActivity.this);
                            }
                        }
                    }
                });
    }

    /**
     * The caller must pass two lists that each hold at least one address, and each address needs
     * at least two location values.
     */
    private void fetchDistance(final String vehicleId, ArrayList<Addresses> pickupAddresses, ArrayList<Addresses> destinationAddresses) {
        // The progress shown here is dismissed by either callback of the invoice request, by this
        // call's own failure callback, or by parseDistanceMatrix when it finds no distance.
        AppUtils.showProgress(this, false);

        HashMap<String, String> parameters = new HashMap<>();
        // Only the first pickup and the first destination are used, and any further addresses are
        // ignored. For example, a location of [12.5, 77.6] becomes the string "12.5,77.6".
        parameters.put("origins", pickupAddresses.get(0).getLocation().get(0) + "," + pickupAddresses.get(0).getLocation().get(1));
        parameters.put("destinations", destinationAddresses.get(0).getLocation().get(0) + "," + destinationAddresses.get(0).getLocation().get(1));
        parameters.put("key", preferenceHelper.getGoogleKey());

        // Builds a separate Retrofit client for AppInitializer.googleUrl instead of using the
        // shared ApiClient.getRetrofit() instance that the invoice call uses.
        new ApiClient().createRetrofit(AppInitializer.googleUrl).create(ApiInterface.class)
                .getGoogleDistanceMatrix(parameters)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        AppUtils.dismissProgress();
                        AppLog.logThrowable("CHECKOUT_ACTIVITY", t);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        HashMap<String, String> map = parseContent.parseDistanceMatrix(response);
                        // A null or empty map ends the chain here, and no invoice is requested.
                        if (map != null && !map.isEmpty()) {
                            String distance = map.get("distance");
                            String duration = map.get("duration");
                            // A duration of "1260" and a distance of "8.4" give
                            // requestInvoice(1260, 8.4, vehicleId). Integer.valueOf throws
                            // NumberFormatException on a value such as "21.5".
                            requestInvoice(Integer.valueOf(duration), Double.valueOf(distance), vehicleId);
                        }
                    }
                });
    }

    /**
     * onClick always passes true. The delivery_type extra is fixed at 2 for every call.
     */
    private void openPayment(boolean fromPaymentActivity) {
        Intent placeOrder = new Intent(this, PaymentActivity.class);
        placeOrder.putExtra("PAYMENT_ACTIVITY", fromPaymentActivity);
        placeOrder.putExtra("delivery_type", 2);
        startActivity(placeOrder);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Without extras, no request is made and the invoice list and total stay empty.
     */
    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            ArrayList<Addresses> pickupAddresses = getIntent().getExtras().getParcelableArrayList("pickup_addresses");
            ArrayList<Addresses> destinationAddresses = getIntent().getExtras().getParcelableArrayList("destination_addresses");
            String vehicleId = getIntent().getExtras().getString("vehicle_id");
            fetchDistance(vehicleId, pickupAddresses, destinationAddresses);
        }
    }

    /**
     * Copies the tax-included flag onto the payment before the invoice rows are built from it.
     */
    private void showInvoice(InvoiceResponse invoiceResponse) {
        OrderPayment invoice = invoiceResponse.getOrderPayment();
        invoice.setTaxIncluded(invoiceResponse.isTaxIncluded());
        String currency = currentBooking.getCurrency();
        boolean useDistanceCalculation = invoiceResponse.isUseDistanceCalculation();

        invoiceRecycler.setLayoutManager(new LinearLayoutManager(this));
        invoiceRecycler.setNestedScrollingEnabled(false);
        invoiceRecycler.setAdapter(new InvoiceAdapter(parseContent.buildPaymentInvoices(invoice, currency, false, useDistanceCalculation)));

        // The total is stored on the CurrentBooking singleton and then read back for display. With
        // currency "$" and a formatted amount of "12.50", the view shows "$12.50".
        CurrentBooking.getInstance().setTotalInvoiceAmount(invoice.getTotal());
        invoiceTotalView.setText(String.format("%s%s", currency, parseContent.priceFormat.format(currentBooking.getTotalInvoiceAmount())));
        findViewById(R.id.tvMinFare).setVisibility(invoice.isMinFareApplied() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    /**
     * Must run before setListeners and before any invoice reply arrives, because both use these
     * fields.
     */
    protected void bindViews() {
        placeOrderButton = findViewById(R.id.btnPlaceOrder);
        invoiceTotalView = findViewById(R.id.tvInvoiceOderTotal);
        invoiceRecycler = findViewById(R.id.rcvInvoice);
    }

    protected void setListeners() {
        // The activity itself is the listener, and onClick dispatches on the view id.
        placeOrderButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the mirror of the slide pair that openPayment uses when moving forward.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.btnPlaceOrder) {
            openPayment(true);
        }

    }

    /**
     * The order of steps matters: the layout and views must exist before readIntentExtras starts
     * the network chain, whose callbacks write into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_order_invoice);
        initToolBar();
        setTitleOnToolBar(getString(R.string.text_courier_order_invoice));
        bindViews();
        setListeners();
        readIntentExtras();
    }
}
