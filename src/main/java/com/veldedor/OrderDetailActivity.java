/*
 * Loads one order from the server when created and fills the screen through showOrder. The
 * intent's isShowHistory extra picks the source. True reads order_id and calls
 * getOrderHistoryDetail; false takes the id of the serialized order extra and calls
 * getOrderStatus. The reply is kept in orderHistoryDetail or activeOrderResponse, and the buttons
 * open the tracking, invoice and feedback sheets or ChatActivity. updateProviderRating and
 * updateStoreRating replace a rate button with the given rating.
 */
package com.veldedor;

import app.core.AppLog;
import app.core.AppUtils;
import app.payment.FeedbackFragment;
import app.payment.OrderInvoiceFragment;
import app.payment.ProviderTrackFragment;
import app.ui.CourierDetailAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.models.datamodels.Addresses;
import com.veldedor.models.datamodels.Order;
import com.veldedor.models.responsemodels.ActiveOrderResponse;
import com.veldedor.models.responsemodels.OrderHistoryDetailResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.iqdelivery.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One order: a current order's live status (getOrderStatus) or a finished one's detail (getOrderHistoryDetail), with
 * its store, address and courier photos, and the sheets for tracking, the invoice and the ratings, and the chat with
 * the driver. The sheets read the order from the public fields.
 */
public class OrderDetailActivity extends BaseActivity {
    /** The chat channel with the order's provider (ChatActivity's "type"). */
    private static final String CHAT_WITH_PROVIDER = "3";

    /**
     * Fixed in onCreate; showOrder reads it to keep the chat button hidden for finished orders.
     */
    public boolean isOrderHistory;
    /**
     * In history mode the id comes from order_id instead, so this class does not read the field
     * there.
     */
    public Order order;
    /**
     * Set only after a successful live-status reply; openChat takes the provider's id and name
     * from it.
     */
    public ActiveOrderResponse activeOrderResponse;
    /**
     * Set only after a successful history reply.
     */
    public OrderHistoryDetailResponse orderHistoryDetail;
    /**
     * The id sent to the server and passed on to the chat.
     */
    private String orderId;
    private TextView statusView, storeView, addressView, providerRatingView, storeRatingView;
    private View trackButton, invoiceButton, chatButton, rateProviderButton, rateStoreButton;
    private RecyclerView courierImagesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initToolBar();
        setTitleOnToolBar(getString(R.string.text_order_detail));
        isOrderHistory = getIntent().getBooleanExtra("isShowHistory", false);
        order = (Order) getIntent().getSerializableExtra("order");
        // Example: isShowHistory true with order_id set uses that id; isShowHistory false uses
        // order.getId().
        orderId = isOrderHistory ? getIntent().getStringExtra("order_id") : order.getId();
        statusView = findViewById(R.id.tvOrderStatus);
        storeView = findViewById(R.id.tvStoreName);
        addressView = findViewById(R.id.tvAddress);
        providerRatingView = findViewById(R.id.tvProviderRating);
        storeRatingView = findViewById(R.id.tvStoreRating);
        trackButton = findViewById(R.id.btnTrack);
        invoiceButton = findViewById(R.id.btnInvoice);
        chatButton = findViewById(R.id.btnChat);
        rateProviderButton = findViewById(R.id.btnRateProvider);
        rateStoreButton = findViewById(R.id.btnRateStore);
        courierImagesView = findViewById(R.id.rcvCourierImages);
        // All five buttons report to onClick, which tells them apart by view id.
        for (View button : new View[]{trackButton, invoiceButton, chatButton, rateProviderButton, rateStoreButton}) {
            button.setOnClickListener(this);
        }
        loadOrder();
    }

    private void loadOrder() {
        // The progress stays up until either onResponse or onFailure dismisses it.
        AppUtils.showProgress(this, false);
        // The common request parameters plus order_id form the body of both calls.
        JSONObject json = getCommonParams();
        try {
            json.put("order_id", orderId);
        } catch (JSONException e) {
            AppLog.logException(TAG, e);
        }
        ApiInterface apiService = ApiClient.getRetrofit().create(ApiInterface.class);
        if (isOrderHistory) {
            apiService.getOrderHistoryDetail(ApiClient.createJsonBody(json)).enqueue(new Callback<OrderHistoryDetailResponse>() {
                @Override
                public void onResponse(Call<OrderHistoryDetailResponse> call, Response<OrderHistoryDetailResponse> response) {
                    AppUtils.dismissProgress();
                    // checkResponse screens the HTTP result first. Then isSuccess decides between
                    // showing the order and showing the server's error code.
                    if (parseContent.checkResponse(response)) {
                        if (response.body().isSuccess()) {
                            orderHistoryDetail = response.body();
                            Order detail = orderHistoryDetail.getOrderDetail();
                            // The history reply supplies the store's name and the cart's
                            // destinations. A present provider detail counts as having a provider.
                            showOrder(detail.getOrderStatus(), orderHistoryDetail.getProviderDetail() != null,
                                    orderHistoryDetail.getStore().getName(), orderHistoryDetail.getCartDetail().getDestinationAddresses(),
                                    detail.getCourierImages());
                            // Ratings already given come back positive; a zero leaves the rate
                            // button as showOrder set it. Example: a stored provider rating of 4
                            // calls updateProviderRating(4.0), which hides the button and shows
                            // the rating text.
                            if (detail.getUserRatingToProvider() > 0) {
                                updateProviderRating((float) detail.getUserRatingToProvider());
                            }
                            if (detail.getUserRatingToStore() > 0) {
                                updateStoreRating((float) detail.getUserRatingToStore());
                            }
                        } else {
                            AppUtils.showErrorCode(response.body().getErrorCode(), OrderDetailActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<OrderHistoryDetailResponse> call, Throwable t) {
                    AppLog.logThrowable(TAG, t);
                    AppUtils.dismissProgress();
                }
            });
        } else {
            apiService.getOrderStatus(ApiClient.createJsonBody(json)).enqueue(new Callback<ActiveOrderResponse>() {
                @Override
                public void onResponse(Call<ActiveOrderResponse> call, Response<ActiveOrderResponse> response) {
                    AppUtils.dismissProgress();
                    if (parseContent.checkResponse(response)) {
                        if (response.body().isSuccess()) {
                            activeOrderResponse = response.body();
                            // The live reply has no store object, so the store label comes from
                            // the user details of the first pickup address.
                            showOrder(activeOrderResponse.getDeliveryStatus(), activeOrderResponse.getProvider() != null,
                                    activeOrderResponse.getPickupAddresses().get(0).getUserDetails().getName(),
                                    activeOrderResponse.getDestinationAddresses(), activeOrderResponse.getCourierImages());
                        } else {
                            AppUtils.showErrorCode(response.body().getErrorCode(), OrderDetailActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ActiveOrderResponse> call, Throwable t) {
                    AppLog.logThrowable(TAG, t);
                    AppUtils.dismissProgress();
                }
            });
        }
    }

    /** Tracking needs a provider, the chat a live one; ratings come once the order is delivered (status 25). */
    private void showOrder(int status, boolean hasProvider, String store, List<Addresses> destinations, List<String> courierImages) {
        statusView.setText(AppUtils.getOrderStatusText(this, status));
        storeView.setText(store);
        // Only the first destination address is shown.
        addressView.setText(destinations.get(0).getAddress());
        invoiceButton.setVisibility(View.VISIBLE);
        trackButton.setVisibility(hasProvider ? View.VISIBLE : View.GONE);
        // Example: a history order with a provider shows tracking but no chat; a live order with a
        // provider shows both.
        chatButton.setVisibility(hasProvider && !isOrderHistory ? View.VISIBLE : View.GONE);
        // The provider rating button needs both status 25 and a provider; the store rating button
        // needs only status 25.
        rateProviderButton.setVisibility(status == 25 && hasProvider ? View.VISIBLE : View.GONE);
        rateStoreButton.setVisibility(status == 25 ? View.VISIBLE : View.GONE);
        courierImagesView.setVisibility(courierImages.isEmpty() ? View.GONE : View.VISIBLE);
        // The adapter gets its own copy of the image list. An empty list hides the view but still
        // gets an adapter.
        courierImagesView.setAdapter(new CourierDetailAdapter(new ArrayList<>(courierImages)));
    }

    /**
     * Public, so code outside this class can show a rating in place of the button; loadOrder also
     * calls it for a rating that was already given.
     */
    public void updateProviderRating(float rating) {
        rateProviderButton.setVisibility(View.GONE);
        providerRatingView.setText(getString(R.string.text_your_provider_rating, rating));
        providerRatingView.setVisibility(View.VISIBLE);
    }

    public void updateStoreRating(float rating) {
        rateStoreButton.setVisibility(View.GONE);
        storeRatingView.setText(getString(R.string.text_your_store_rating, rating));
        storeRatingView.setVisibility(View.VISIBLE);
    }

    /**
     * The isStoreRating argument tells the sheet which rating it is for: true for the store, false
     * for the provider.
     */
    private void showFeedback(boolean isStoreRating) {
        FeedbackFragment feedback = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putBoolean("isStoreRating", isStoreRating);
        feedback.setArguments(args);
        feedback.show(getSupportFragmentManager(), "feedback");
    }

    /**
     * Reachable only for a live order with a provider, since showOrder shows the chat button only
     * then. It reads the provider from activeOrderResponse.
     */
    private void openChat() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("type", CHAT_WITH_PROVIDER);
        intent.putExtra("receiver_id", activeOrderResponse.getProviderId());
        intent.putExtra("title", activeOrderResponse.getProvider().getName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View view) {
        // A click from any other view does nothing.
        switch (view.getId()) {
            case R.id.btnTrack:
                new ProviderTrackFragment().show(getSupportFragmentManager(), "track");
                break;
            case R.id.btnInvoice:
                new OrderInvoiceFragment().show(getSupportFragmentManager(), "invoice");
                break;
            case R.id.btnChat:
                openChat();
                break;
            case R.id.btnRateProvider:
                showFeedback(false);
                break;
            case R.id.btnRateStore:
                showFeedback(true);
                break;
        }
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide used when the chat opens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
