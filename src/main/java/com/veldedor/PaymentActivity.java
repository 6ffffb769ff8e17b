/*
 * Shows the user's payment gateways as tabs, the wallet balance with a use-wallet switch and, when
 * opened in payment mode, a pay button that charges the current order and then creates it on the
 * server. onCreate binds views, reads the intent extras and requests the gateways; the response
 * builds paymentGateways (plus a local cash entry), then the tabs, then the wallet summary.
 * Selecting a tab sets selectedGateway, and the pay button dispatches on that gateway's id to
 * payOrderPayment, which either creates the order at once or hands a client secret to Stripe,
 * whose result comes back through onActivityResult. The fields selectedGateway, selectedCard,
 * walletAmount, isWalletTopUp and stripe are shared between these asynchronous steps, so the order
 * of calls decides which branch a later callback takes. Wallet top-ups reuse the same Stripe and
 * required-details paths, told apart by isWalletTopUp.
 */
package com.veldedor;

import app.core.AppLog;
import app.core.AppTheme;
import app.core.AppUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.dialog.CustomVerificationDialog;
import app.dialog.VerifyPaymentDialog;
import app.payment.CashFragment;
import app.payment.CreditCardFragment;
import app.payment.FeedbackFragment;
import app.payment.PayPalFragment;
import app.payment.PaymentFragment;
import app.payment.StripeCardsFragment;
import app.ui.TabsPagerAdapter;

import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Card;
import com.veldedor.models.datamodels.PaymentGateway;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.PaymentGatewayResponse;
import com.veldedor.models.responsemodels.PaymentResponse;
import com.veldedor.models.singleton.CurrentBooking;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.veldedor.parser.ParseContent;
import com.google.android.material.tabs.TabLayout;
import com.iqdelivery.R;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentAuthConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.core.model.StripeModel;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import order.OrderSuccessDialog;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listener.ClickListener;

public class PaymentActivity extends BaseActivity {

    private LinearLayout payNowButton;
    private CustomFontTextView payTotalView, payMessageView;
    /**
     * Stays null until the gateway request succeeds. It then holds the server's gateways in
     * response order, followed by the local cash entry when cash mode is on. setupPaymentTabs
     * builds tabs from it, and selectGatewayByName searches it by name.
     */
    public List<PaymentGateway> paymentGateways;
    /**
     * Set only by selectGatewayByName when a tab is selected. While it is null, validateAndPay,
     * payOrderPayment and submitWalletAmount return without doing anything.
     */
    public PaymentGateway selectedGateway;
    /**
     * Set by selectDefaultCard. validateAndPay checks that its payment id matches the selected
     * gateway, and confirmWalletTopUp sends its last four digits.
     */
    public Card selectedCard;
    /**
     * Taken from the card gateway's payment key id in setupPaymentTabs and kept across
     * instance-state saves. initStripe passes it to PaymentConfiguration only when it is
     * non-empty.
     */
    public String stripeKeyId;
    private SwitchCompat walletSwitch;
    /**
     * Amount of the requested wallet top-up, not the balance. submitWalletAmount parses it from
     * the dialog, and it is sent as "amount" or "wallet". The balance itself lives in
     * preferenceHelper.
     */
    private Double walletAmount;
    /**
     * Created only by initStripe, which runs only when the card gateway id is in the list.
     * onActivityResult ignores results while this is null.
     */
    private Stripe stripe;
    /**
     * isWalletTopUp decides whether a Stripe result or a required-details submission tops up the
     * wallet or pays for an order. payOrderPayment clears it and fetchPaymentIntent sets it.
     * isPaymentActivityMode comes from the intent and controls the pay button, the cash tab and
     * the wallet message.
     */
    private boolean isWalletTopUp,
            isPaymentActivityMode;

    private CustomFontTextView walletAmountView, addWalletAmountView, addCardView;
    private TabsPagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Kept as a field so a second tap on the add-amount text does not stack another dialog while
     * one is showing.
     */
    private CustomVerificationDialog dialogAddWallet;
    /**
     * Read from the "delivery_type" extra, defaulting to 1. The value 2 adds vehicle_id and
     * courier item parts to createOrder, and store_delivery_id to payOrderPayment.
     */
    private int deliveryType;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the key before super so that it goes into the same bundle the framework saves.
        saveStripeKeyId(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle on first launch leaves stripeKeyId null. A restored key only takes effect
        // once setupPaymentTabs calls initStripe again.
        restoreStripeKeyId(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_payments));
        // Passing this as the listener routes the icon's clicks to the ivToolbarRightIcon3 case in
        // onClick.
        setToolbarRightIcon3(R.drawable.ic_history_time, this);
        bindViews();
        // Must run after bindViews, because it sets payNowButton's visibility, and before
        // loadPaymentGateways, which reads that visibility for city_id and reads
        // isPaymentActivityMode for the cash tab.
        readIntentExtras();
        setListeners();
        loadPaymentGateways();
    }

    private void restoreStripeKeyId(Bundle outState) {
        if (outState != null)
            stripeKeyId = outState.getString("stripeKeyId");
    }

    private void saveStripeKeyId(Bundle outState) {
        if (outState != null)
            outState.putString("stripeKeyId", stripeKeyId);
    }

    protected void bindViews() {
        walletSwitch = findViewById(R.id.switchIsWalletUse);
        walletAmountView = findViewById(R.id.tvWalletAmount);
        addWalletAmountView = findViewById(R.id.tvAddWalletAmount);
        tabLayout = findViewById(R.id.paymentTabsLayout);
        viewPager = findViewById(R.id.paymentViewpager);
        payNowButton = findViewById(R.id.btnPayNow);
        payTotalView = findViewById(R.id.tvPayTotal);
        payMessageView = findViewById(R.id.tvPayMessage);
        addCardView = findViewById(R.id.tvAddCard);
        addCardView.setVisibility(View.GONE); // initially we hide add card view
    }

    protected void setListeners() {
        addCardView.setOnClickListener(this);
        addWalletAmountView.setOnClickListener(this);
        walletSwitch.setOnClickListener(this);
        // The pay button goes through ClickListener's onViewClick and is then forwarded into the
        // shared onClick switch, so it ends up in the btnPayNow case like the other views.
        payNowButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                PaymentActivity.this.onClick(v);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The card tab is titled with the localized debit/credit card text rather than a
                // gateway name, so that title is mapped to the gateway named by text_stripe. Every
                // other tab title equals its gateway's name, and the cash tab's text_cash title
                // matches the name given to the local cash gateway.
                if (tab.getText().toString().trim().equalsIgnoreCase(getString(R.string.text_debit_credit_card).trim())) {
                    selectGatewayByName(getString(R.string.text_stripe));
                } else
                    selectGatewayByName(tab.getText().toString());

                Fragment selectedFragment = adapter.getFragment(tab.getPosition());

                if (selectedFragment instanceof CreditCardFragment) {
                    addCardView.setVisibility(View.VISIBLE);
                    // The tab position is stored as the view's tag so that the tvAddCard case in
                    // onClick can find this fragment again through adapter.getFragment.
                    addCardView.setTag(tab.getPosition());
                    ((CreditCardFragment) selectedFragment).notifyCardsChanged();
                }else if(selectedFragment instanceof StripeCardsFragment){
                    addCardView.setVisibility(View.VISIBLE);
                    addCardView.setTag(tab.getPosition());
                    ((StripeCardsFragment) selectedFragment).refreshAdapter();
                }else {
                    // Any tab without cards, such as PayPal or cash, hides the add-card action.
                    addCardView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onNavigateBack() {
            // Toolbar back uses the same path as the system back, so the slide-out animation below
            // also applies.
            onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Stripe confirmations started with confirmPayment in this activity are handled here.
        // Other request codes are passed to the SDK, and stripe is null when no card gateway was
        // loaded.
        if (stripe != null)
            stripe.onPaymentResult(requestCode, data, new ApiResultCallback() {
                public void handlePaymentIntentResult(PaymentIntentResult stripeModel) {
                    AppUtils.dismissProgress();
                    PaymentIntent paymentIntent = stripeModel.getIntent();
                    StripeIntent.Status status = paymentIntent.getStatus();
                    // Both succeeded and requires-capture count as an accepted payment. The intent
                    // id is passed on, and isWalletTopUp picks either confirmWalletTopUp or
                    // createOrder with the current deliveryType.
                    if (status == StripeIntent.Status.Succeeded || status == StripeIntent.Status.RequiresCapture) {
                        if (isWalletTopUp)
                            confirmWalletTopUp(paymentIntent.getId());
                        else
                            createOrder(deliveryType, paymentIntent.getId(),false);
                    } else if (status == StripeIntent.Status.Canceled) {
                        AppUtils.dismissProgress();
                        AppUtils.showToast(getString(R.string.error_payment_cancel), PaymentActivity.this);
                    } else if (status == StripeIntent.Status.Processing) {
                        AppUtils.dismissProgress();
                        AppUtils.showToast(getString(R.string.error_payment_processing), PaymentActivity.this);
                    } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                        AppUtils.dismissProgress();
                        AppUtils.showToast(getString(R.string.error_payment_auth), PaymentActivity.this);
                    } else if (status == StripeIntent.Status.RequiresAction || status == StripeIntent.Status.RequiresConfirmation) {
                        AppUtils.dismissProgress();
                        AppUtils.showToast(getString(R.string.error_payment_action), PaymentActivity.this);
                    } else {
                        AppUtils.dismissProgress();
                    }
                }

                @Override
                public void onError(Exception e) {
                    AppUtils.dismissProgress();
                    AppUtils.showToast(e.getMessage(), PaymentActivity.this);
                }

                @Override
                public void onSuccess(StripeModel stripeModel) {
                    // The SDK delivers the result as a StripeModel, which is cast to
                    // PaymentIntentResult and handled by the status switch above.
                    handlePaymentIntentResult((PaymentIntentResult) stripeModel);
                }
            });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Every view that has this activity as its listener,
        // or forwards to it, ends up here.
        switch (v.getId()) {
            case R.id.btnPayNow:
                validateAndPay();
                break;

            case R.id.tvAddCard:
                // The visibility check makes sure a card tab is current, and the tag set in
                // onTabSelected gives that tab's position, e.g. tag 1 selects the second fragment
                // in the adapter.
                if (addCardView.getVisibility() == View.VISIBLE && adapter != null) {
                    PaymentFragment selectedFragment = (PaymentFragment) adapter.getFragment((int) addCardView.getTag());
                    // CreditCardFragment opens its add-card dialog, while StripeCardsFragment
                    // first requests a setup intent.
                    if (selectedFragment instanceof CreditCardFragment)
                        ((CreditCardFragment) selectedFragment).showAddCardDialog();
                    else if (selectedFragment instanceof StripeCardsFragment)
                        ((StripeCardsFragment) selectedFragment).fetchStripeSetupIntent();
                }
                break;
            case R.id.switchIsWalletUse:
                // By the time this runs the switch has already flipped, so toggleWalletUse sends
                // the new checked state.
                toggleWalletUse();
                break;

            case R.id.tvAddWalletAmount:
                showAddWalletAmountDialog();
                break;

            case R.id.ivToolbarRightIcon3:
                openWalletHistory();
                break;
        }
    }

    private void openWalletHistory() {
        // Uses the slide-in-right pair; onBackPressed plays the opposite pair when returning.
        startActivity(new Intent(this, WalletHistoryActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // Custom methods

    private void validateAndPay() {
        // Nothing happens until a tab has set selectedGateway. Ids without a case, such as the
        // PayPalFragment gateway's, fall to the empty default and send no request.
        if (selectedGateway != null) {
            switch (selectedGateway.getId()) {
                // This is the gateway id that setupPaymentTabs maps to CreditCardFragment. The
                // cast relies on the selected tab belonging to that gateway. selectedCard becomes
                // this tab's default card and is dereferenced whenever cards is non-empty.
                case "587b22531533b7f16ab404dc":
                    List<Card> cards = ((CreditCardFragment) adapter.getFragment(tabLayout.getSelectedTabPosition())).cards;
                    selectDefaultCard(cards);
                    // An empty list means the user has not added any card to this tab yet.
                    if (cards.isEmpty()) {
                        AppUtils.showToast(getResources().getString(R.string.msg_plz_add_card_first), this);
                    } else if (!selectedCard.getPaymentId().equals(selectedGateway.getId())) {
                        AppUtils.showToast(getResources().getString(R.string.error_select_card_first), this);
                    } else {
                        // false marks a card payment, so createOrder later sends the booking's
                        // contactless flag unchanged.
                        payOrderPayment(false);
                    }
                    break;

                case "613602def1d028b84bf85ae6":
                    // This id is the one setupPaymentTabs maps to StripeCardsFragment, so the same
                    // checks are applied to that tab's card list.
                    List<Card> cards2 = ((StripeCardsFragment) adapter.getFragment(tabLayout.getSelectedTabPosition())).cards;
                    selectDefaultCard(cards2);
                    if (cards2.isEmpty()) {
                        AppUtils.showToast(getResources().getString(R.string.msg_plz_add_card_first), this);
                    } else if (!selectedCard.getPaymentId().equals(selectedGateway.getId()))
                        AppUtils.showToast(getResources().getString(R.string.error_select_card_first), this);
                    else {
                        payOrderPayment(false);
                    }
                    break;

                case "0":
                    // true is the cash flag; createOrder uses it to force
                    // is_allow_contactless_delivery to false.
                    payOrderPayment(true);
                    break;

                default:
            }
        }
    }

    /**
     * Both card tabs set selectedCard as their lists load, so a payment first takes the shown
     * tab's default card.
     */
    private void selectDefaultCard(List<Card> cards) {
        // Cleared first so that a card from an earlier list cannot survive. If several cards are
        // flagged as default, the last one wins: for [A default, B, C default] the result is C.
        selectedCard = null;
        for (Card card : cards) {
            if (card.isDefault())
                selectedCard = card;
        }
    }

    /**
     * Sends the final order as multipart text parts. paymentIntentId is a Stripe intent id after a
     * card confirmation, or "" when the server reported the payment as already paid or the payment
     * is cash.
     */
    private void createOrder(int deliveryType, String paymentIntentId, boolean isPayInCash) {
        AppUtils.showProgress(this, false);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("server_token", ApiClient.createTextBody(preferenceHelper.getServerToken()));
        map.put("user_id", ApiClient.createTextBody(preferenceHelper.getUserId()));
        map.put("cart_id", ApiClient.createTextBody(currentBooking.getCartId()));
        map.put("delivery_type", ApiClient.createTextBody(deliveryType));
        map.put("payment_intent_id", ApiClient.createTextBody(paymentIntentId));
        map.put("order_payment_id", ApiClient.createTextBody(currentBooking.getOrderPaymentId()));
        // Cash orders always send false here. Other orders send the flag stored on the booking.
        map.put("is_allow_contactless_delivery", ApiClient.createTextBody(isPayInCash ? false : currentBooking.isAllowContaclLessDelivery()));

        // Courier deliveries (type 2) also send the chosen vehicle, and further down the courier
        // items are attached as extra parts.
        if (deliveryType == 2) {
            map.put("vehicle_id", ApiClient.createTextBody(currentBooking.getVehicleId()));
        }
        if (currentBooking.isFutureOrder()) {
            map.put("is_schedule_order", ApiClient.createTextBody(currentBooking.isFutureOrder()));
            // When the start-at flag is set, both start times are sent. Otherwise only the first
            // one is sent.
            if(currentBooking.getSchedule().isStartAtSet()) {
                map.put("order_start_at", ApiClient.createTextBody(currentBooking.getSchedule().getStartAt()));
                map.put("order_start_at2", ApiClient.createTextBody(currentBooking.getSchedule().getStartAt2()));
            }else {
                map.put("order_start_at", ApiClient.createTextBody(currentBooking.getSchedule().getStartAt()));
            }
        }
        Call<IsSuccessResponse> responseCall;
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        if (deliveryType == 2) {
            responseCall = apiInterface.createOrder(map, ApiClient.createCourierItemParts(CurrentBooking.getInstance().getCourierItems()));
        } else {
            responseCall = apiInterface.createOrder(map, null);
        }

        responseCall.enqueue(new Callback<IsSuccessResponse>() {

            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                // Progress is dismissed only when checkResponse accepts the response.
                if (parseContent.checkResponse(response)) {
                    AppUtils.dismissProgress();
                    if (response.body().isSuccess()) {
                        AppUtils.showMessageCode(response.body().getMessage(), PaymentActivity.this);
                        // The cart token, cart and schedule are reset only after a successful
                        // create, so a rejected order leaves the cart as it was for a retry.
                        preferenceHelper.putCartUniqueToken(AppUtils.randomString());
                        currentBooking.clearCart();
                        currentBooking.setSchedule(null);
                        showOrderSuccessDialog();
                    } else
                        AppUtils.showErrorCode(response.body().getErrorCode(), PaymentActivity.this);

                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLog.logThrowable("PAYMENT_ACTIVITY", t);
                AppUtils.dismissProgress();
            }
        });


    }


    private void readIntentExtras() {

        if (getIntent() != null) {
            // The boolean extra defaults to false, which hides the pay button and sets up a wallet
            // and card management screen without the cash tab.
            isPaymentActivityMode = getIntent().getExtras().getBoolean("PAYMENT_ACTIVITY");
            if (isPaymentActivityMode) {
                payNowButton.setVisibility(View.VISIBLE);
                deliveryType = getIntent().getExtras().getInt("delivery_type", 1);
                // Logs the delivery type that was read.
                Log.e("TAG_TYPE", "=====>>>>>"+deliveryType);
            } else {
                payNowButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the server which gateways apply to the booking's location and loads the wallet state.
     * Its success handler is what builds the tabs and the wallet display.
     */
    private void loadPaymentGateways() {
        AppUtils.showProgress(this, false);
        JSONObject json = new JSONObject();
        try {
            json.put("server_token", preferenceHelper.getServerToken());
            json.put("user_id", preferenceHelper.getUserId());
            json.put("country", currentBooking.getCountry());
            json.put("country_code", currentBooking.getCountryCode());
            json.put("country_code_2", currentBooking.getCountryCode2());
            json.put("latitude", currentBooking.getPaymentLatitude());
            json.put("longitude", currentBooking.getPaymentLongitude());
            json.put("city1", currentBooking.getCity1());
            json.put("city2", currentBooking.getCity2());
            json.put("city3", currentBooking.getCity3());
            json.put("city_code", currentBooking.getCityCode());
            json.put("type", 7);
            // city_id is sent only in payment mode, which is the only mode where payNowButton is
            // visible. Otherwise it is the empty string.
            json.put("city_id", payNowButton.getVisibility()==View.VISIBLE?currentBooking.getCartCityId():"");

        } catch (JSONException e) {
            AppLog.logThrowable("PAYMENT_ACTIVITY", e);
        }

        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<PaymentGatewayResponse> responseCall = apiInterface.getPaymentGateway(ApiClient.createJsonBody(json));
        responseCall.enqueue(new Callback<PaymentGatewayResponse>() {
            @Override
            public void onResponse(Call<PaymentGatewayResponse> call, Response<PaymentGatewayResponse> response) {
                if (parseContent.checkResponse(response)) {
                    AppUtils.dismissProgress();
                    if (response.body().isSuccess()) {
                        // Each successful response replaces the list rather than adding to it.
                        paymentGateways = new ArrayList<>();
                        // The switch is set to the server's stored preference before the summary
                        // is computed from it.
                        walletSwitch.setChecked(response.body().isUseWallet());
                        currentBooking.setCurrencyCode(response.body().getWalletCurrencyCode());
                        currentBooking.setCashPaymentMode(response.body().isCashPaymentMode());
                        if (response.body().getPaymentGateway() != null)
                            paymentGateways.addAll(response.body().getPaymentGateway());

                        // add cash payment if cash payment mode is enabled

                        if (currentBooking.isCashPaymentMode()) {
                            PaymentGateway paymentGateway = new PaymentGateway();
                            paymentGateway.setName(getResources().getString(R.string.text_cash));
                            // The id "0" marks the locally added cash gateway. validateAndPay,
                            // submitWalletAmount, setupPaymentTabs and payOrderPayment's cash
                            // flag all match on it.
                            paymentGateway.setId("0");
                            paymentGateway.setPaymentModeCash(true);
                            paymentGateway.setPaymentKey("");
                            paymentGateway.setPaymentKeyId("");
                            paymentGateways.add(paymentGateway);
                        }
                        // Tabs are built before updateWalletBalance, because updateWalletSummary
                        // looks up the cash tab and sets its amount.
                        setupPaymentTabs(viewPager);
                        updateWalletBalance(response.body().getWalletAmount(), response.body().getWalletCurrencyCode());

                    } else {
                        AppUtils.showErrorCode(response.body().getErrorCode(), PaymentActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentGatewayResponse> call, Throwable t) {
                AppLog.logThrowable("PAYMENT_ACTIVITY", t);
                AppUtils.dismissProgress();
            }
        });
    }

    private void showOrderSuccessDialog() {
        OrderSuccessDialog orderSuccessDialog = new OrderSuccessDialog();
        orderSuccessDialog.show(getSupportFragmentManager(), orderSuccessDialog.getTag());
    }

    /**
     * Sets up Stripe's 3DS2 authentication settings and creates the Stripe client that
     * payOrderPayment and fetchPaymentIntent use to confirm payments.
     */
    private void initStripe() {
        PaymentAuthConfig.Stripe3ds2UiCustomization uiCustomization = new PaymentAuthConfig.Stripe3ds2UiCustomization.Builder().build();
        PaymentAuthConfig.init(new PaymentAuthConfig.Builder()
                .set3ds2Config(new PaymentAuthConfig.Stripe3ds2Config.Builder()
                        .setTimeout(5)
                        .setUiCustomization(uiCustomization)
                        .build())
                .build());

        // The publishable key is registered only when the gateway supplied a non-empty key id.
        if (stripeKeyId != null && !stripeKeyId.isEmpty()) {
            PaymentConfiguration.init(this, stripeKeyId);
        }
        // Configure the SDK with your Stripe publishable key so that it can make requests to the Stripe API
        stripe = new Stripe(this, PaymentConfiguration.getInstance(this).getPublishableKey());
    }

    /**
     * Builds one tab per recognized gateway id, in list order. Unrecognized ids get no tab, and an
     * empty list leaves adapter null and the pager without tabs. Because cash is appended last to
     * paymentGateways, its tab is always last, which updateWalletSummary relies on.
     */
    private void setupPaymentTabs(ViewPager viewPager) {
        if (!paymentGateways.isEmpty()) {
            adapter = new TabsPagerAdapter(getSupportFragmentManager());

            for (PaymentGateway paymentGateway : paymentGateways) {
                if (TextUtils.equals(paymentGateway.getId(), "587b22531533b7f16ab404dc")) {
                    adapter.addFragment(new CreditCardFragment(), getString(R.string.text_debit_credit_card));
                    // Re-running this on every gateway load updates the key and reinitializes
                    // stripe with it.
                    stripeKeyId = paymentGateway.getPaymentKeyId();
                    initStripe();
                }
                if (TextUtils.equals(paymentGateway.getId(), "613602def1d028b84bf85ae6")) {
                    adapter.addFragment(new StripeCardsFragment(), paymentGateway.getName());
                }

                if (TextUtils.equals(paymentGateway.getId(), "586f7db95847c8704f537bd6")) {
                    adapter.addFragment(new PayPalFragment(), paymentGateway.getName());
                }

                // Cash is offered only when paying for an order, not when the screen opens just to
                // manage the wallet and cards.
                if (TextUtils.equals(paymentGateway.getId(), "0") && isPaymentActivityMode) {
                    adapter.addFragment(new CashFragment(), getResources().getString(R.string.text_cash));
                }
            }

            viewPager.setAdapter(adapter);
            // Creates one tab per adapter page, using the titles passed to addFragment, which
            // onTabSelected later compares against gateway names.
            tabLayout.setupWithViewPager(viewPager);

            //Set Custom Tab style
            ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            // The underline is removed because the state-list backgrounds below mark the selected
            // tab.
            tabLayout.setSelectedTabIndicator(null);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tab = tabStrip.getChildAt(i);
                if (tab != null) {
                    ((LinearLayout.LayoutParams) tab.getLayoutParams()).rightMargin
                            = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
                    // Padding is saved before setBackground, because setting a background can
                    // replace a view's padding with the drawable's padding. It is restored
                    // afterwards.
                    int paddingStart = tab.getPaddingStart();
                    int paddingTop = tab.getPaddingTop();
                    int paddingEnd = tab.getPaddingEnd();
                    int paddingBottom = tab.getPaddingBottom();

                    Drawable shapeSelected = androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.shape_custom_button);
                    // The filled shape is tinted with the theme accent for the selected state.
                    // Unselected tabs get the stroke shape through the catch-all state.
                    shapeSelected.setTint(AppTheme.accentColor);
                    Drawable shapeUnselected = androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.shape_custom_button_stroke);

                    StateListDrawable sld = new StateListDrawable();
                    sld.addState(new int[]{android.R.attr.state_selected}, shapeSelected);
                    sld.addState(StateSet.NOTHING, shapeUnselected);
                    ViewCompat.setBackground(tab, sld);

                    ViewCompat.setPaddingRelative(tab, paddingStart, paddingTop, paddingEnd, paddingBottom);
                }
            }
            //End of custom Tab style
        }
    }

    /**
     * Only the second input field is read and validated. A value that is not a positive number
     * shows an error on that field and keeps the dialog open, while a valid one goes to
     * submitWalletAmount and closes the dialog.
     */
    private void showAddWalletAmountDialog() {
        if (dialogAddWallet != null && dialogAddWallet.isShowing())
            return;

        dialogAddWallet = new CustomVerificationDialog(this, getResources().getString(R.string.text_add_wallet_amount),
                "", "", getResources().getString(R.string.text_submit), "", getResources().getString(R.string.text_add_amount), false,InputType.TYPE_CLASS_NUMBER,InputType.TYPE_CLASS_NUMBER){
            @Override
            public void onLeftClick() {
                dialogAddWallet.dismiss();
            }

            @Override
            public void onConfirm(CustomFontEditTextView editText, CustomFontEditTextView editText2) {
                if(AppUtils.isPositiveNumber(editText2.getText().toString())){
                    // submit wallet amount
                    submitWalletAmount(editText2.getText().toString());
                    dismiss();
                }else {
                    editText2.setError(PaymentActivity.this.getResources().getString(R.string.msg_plz_enter_valid_amount));
                }
            }
        };
        dialogAddWallet.show();

        dialogAddWallet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the soft keyboard after the numeric field loses the window.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    /**
     * Shows the server's required-details request. When the user submits, the collected map is
     * sent through sendPayStackPayment, so the same payment or top-up continues with the extra
     * data.
     */
    private void showRequiredParamsDialog(String error, String reference) {
        VerifyPaymentDialog verifyPaymentDialog = new VerifyPaymentDialog(PaymentActivity.this, error, reference) {
            @Override
            public void onDismiss() {
                dismiss();
            }

            @Override
            public void onSubmit(HashMap mapOfRequiredData) {
                dismiss();
                sendPayStackPayment(mapOfRequiredData);
            }
        };
        verifyPaymentDialog.show();
    }

    private void payOrderPayment(boolean isPayInCash) {
        // Cleared so that a Stripe result or required-details submission that follows is treated
        // as an order payment, not a top-up.
        isWalletTopUp = false;
        if (selectedGateway != null) {
            AppUtils.showProgress(this, false);
            JSONObject json = new JSONObject();
            try {
                json.put("server_token", preferenceHelper.getServerToken());
                json.put("user_id", preferenceHelper.getUserId());
                // For the local cash gateway this is true, because loadPaymentGateways marks it as
                // cash mode.
                json.put("is_payment_mode_cash", selectedGateway.isPaymentModeCash());
                json.put("payment_id", selectedGateway.getId());
                json.put("order_payment_id", currentBooking.getOrderPaymentId());
                json.put("delivery_type", deliveryType);
                // Courier deliveries also send the store delivery chosen on the booking.
                if (deliveryType == 2)
                    json.put("store_delivery_id", CurrentBooking.getInstance().getSelectedDeliveryId());
            } catch (JSONException e) {
                AppLog.logThrowable("PAYMENT_ACTIVITY", e);
            }

            ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
            Call<PaymentResponse> responseCall = apiInterface.payOrderPayment(ApiClient.createJsonBody(json));
            responseCall.enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                    if (parseContent.checkResponse(response)) {
                        if (response.body().isSuccess()) {
                            // The server charged without further steps, so the order is created
                            // straight away, with no intent id and with the cash flag passed in.
                            if (response.body().isPaymentPaid()) {
                                AppUtils.showMessageCode(response.body().getMessage(), PaymentActivity.this);
                                createOrder(deliveryType, "", isPayInCash);
                            } else if (!TextUtils.isEmpty(response.body().getClientSecret()) && selectedGateway.getId().equals("587b22531533b7f16ab404dc")) {
                                ConfirmPaymentIntentParams confirmPaymentIntentParams = ConfirmPaymentIntentParams.createWithPaymentMethodId(response.body().getPaymentMethod(),
                                        response.body().getClientSecret());
                                stripe.confirmPayment(PaymentActivity.this, confirmPaymentIntentParams);
                            } else {
                                AppUtils.dismissProgress();
                                AppUtils.showToast(getResources().getString(R.string.msg_payment_flied), PaymentActivity.this);
                            }
                        } else {
                            AppUtils.dismissProgress();
                            // Missing details take priority over a plain error: the dialog
                            // collects them and sendPayStackPayment resubmits.
                            if (!TextUtils.isEmpty(response.body().getRequiredParam())) {
                                showRequiredParamsDialog(response.body().getRequiredParam(), response.body().getReference());
                            } else if (!TextUtils.isEmpty(response.body().getError())) {
                                AppUtils.showToast(response.body().getError(), PaymentActivity.this);
                            } else AppUtils.showErrorCode(response.body().getErrorCode(), PaymentActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<PaymentResponse> call, Throwable t) {
                    AppLog.logThrowable("PAYMENT_ACTIVITY", t);
                    AppUtils.dismissProgress();
                }
            });
        }

    }
    // Wallet Activity

    private void submitWalletAmount(String amount) {
        // Validates the amount again, stores it in walletAmount and passes the top-up to the
        // current card tab's own payment method. Nothing is sent when no gateway is selected, and
        // the cash gateway is refused with a toast.
        if (selectedGateway != null) {
            if (!AppUtils.isPositiveNumber(amount))
                AppUtils.showToast(getResources().getString(R.string.msg_plz_enter_valid_amount), this);
            else {
                // Parsing cannot fail here, because isPositiveNumber has already accepted the
                // string.
                walletAmount = Double.parseDouble(amount);
                switch (selectedGateway.getId()) {
                    case "587b22531533b7f16ab404dc":
                        // The default card is chosen before the fragment pays, so that
                        // confirmWalletTopUp later reports the same card's last four digits.
                        selectDefaultCard(((CreditCardFragment) adapter.getFragment(tabLayout.getSelectedTabPosition())).cards);
                        ((CreditCardFragment) adapter.getFragment(tabLayout.getSelectedTabPosition())).payWithSelectedCard();
                        break;

                    case "613602def1d028b84bf85ae6":
                        selectDefaultCard(((StripeCardsFragment) adapter.getFragment(tabLayout.getSelectedTabPosition())).cards);
                        ((StripeCardsFragment) adapter.getFragment(tabLayout.getSelectedTabPosition())).proceedWithSelectedCard();
                        break;

                    case "0":
                        AppUtils.showToast(getResources().getString(R.string.msg_plz_select_other_payment_gateway), this);
                        break;

                    default:
                }
            }
        }
    }

    /**
     * Adds auth fields to the caller's map and sends it, so the dialog's data and these keys go in
     * one request. isWalletTopUp decides whether the amount or the order payment id is added.
     */
    private void sendPayStackPayment(HashMap map) {
        map.put("user_id", preferenceHelper.getUserId());
        map.put("server_token", preferenceHelper.getServerToken());
        map.put("type", 7);
        map.put("payment_id", selectedGateway.getId());
        // Payment type isWallet top up or create order
        if (isWalletTopUp)
            map.put("amount", walletAmount);
        else
            map.put("order_payment_id", currentBooking.getOrderPaymentId());

        AppUtils.showProgress(this, false);
        Call<PaymentResponse> responseCall = ApiClient.getRetrofit().create(ApiInterface.class).sendPayStackRequiredDetails(map);
        responseCall.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                if (ParseContent.getInstance().checkResponse(response)) {
                    AppUtils.dismissProgress();
                    if (response.body().isSuccess()) {
                        // A top-up only refreshes the balance. An order payment continues to
                        // createOrder without an intent id.
                        if (isWalletTopUp) {
                            AppUtils.dismissProgress();
                            updateWalletBalance(response.body().getWallet(), response.body().getWalletCurrencyCode());
                            AppUtils.showMessageCode(response.body().getMessage(), PaymentActivity.this);
                        } else {
                            AppUtils.showMessageCode(response.body().getMessage(), PaymentActivity.this);
                            createOrder(deliveryType, "", false);
                        }
                    } else if (!TextUtils.isEmpty(response.body().getRequiredParam())) {
                        showRequiredParamsDialog(response.body().getRequiredParam(), response.body().getReference());
                    } else if (!TextUtils.isEmpty(response.body().getError())) {
                        AppUtils.showToast(response.body().getError(), PaymentActivity.this);
                    } else
                        if(!TextUtils.isEmpty(response.body().getErrorMessage())) {
                            AppUtils.showToast(response.body().getErrorMessage(), PaymentActivity.this);
                        }else AppUtils.showErrorCode(response.body().getErrorCode(), PaymentActivity.this);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                AppLog.logThrowable(FeedbackFragment.class.getSimpleName(), t);
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * Splits the invoice total between wallet and payment. With total 100 and wallet 30, the
     * surplus is 70: the message shows 30 from the wallet and the pay total is 70. With a wallet
     * of 150, the surplus is -50: the message shows 100 and the pay total is 0. With the wallet
     * off, the pay total is 100.
     */
    private void updateWalletSummary(boolean isWalletON, double walletAmount, double totalAmount) {
        double walletSurplusAmount = totalAmount - walletAmount;
        String message = "";
        String payTotal = "";
        if (isWalletON) {
            // Shows the part the wallet covers: the whole total when the balance covers it,
            // otherwise total minus surplus, which equals the balance.
            message = getResources().getString(R.string.text_pay_amount_from_wallet, currentBooking.getCurrency() + parseContent.priceFormat.format(walletSurplusAmount > 0.0 ? totalAmount - walletSurplusAmount : totalAmount));
            // the rest of the total that the wallet does not cover
            totalAmount = walletSurplusAmount > 0.0 ? walletSurplusAmount : 0;
            payTotal = currentBooking.getCurrency() + parseContent.priceFormat.format(totalAmount);

        } else payTotal = currentBooking.getCurrency() + parseContent.priceFormat.format(totalAmount);

        // The wallet message appears only in payment mode and only when the wallet is in use.
        if (!TextUtils.isEmpty(message) && isPaymentActivityMode) {
            payMessageView.setText(message);
            payMessageView.setVisibility(View.VISIBLE);
        } else payMessageView.setVisibility(View.GONE);

        payTotalView.setText(payTotal);

        // setup cash: its tab is added last
        if (tabLayout != null && tabLayout.getTabCount() > 0 &&
                TextUtils.equals(tabLayout.getTabAt(tabLayout.getTabCount() - 1).getText(), getResources().getString(R.string.text_cash))) {
            // The last tab is cash when its title matches, so the cash tab is given the amount
            // still due after the wallet.
            CashFragment fragment = (CashFragment) adapter.getFragment(tabLayout.getTabCount() - 1);
            if (fragment != null)
                fragment.setCashAmount(totalAmount);
        }
    }

    /**
     * Takes the first gateway whose name equals the tab title. If nothing matches, the previous
     * selectedGateway is left unchanged.
     */
    private void selectGatewayByName(String gatewayName) {
        for (PaymentGateway paymentGateway : paymentGateways) {
            if (TextUtils.equals(paymentGateway.getName(), gatewayName)) {
                selectedGateway = paymentGateway;
                break;
            }
        }
    }

    private void updateWalletBalance(double walletBalance, String currencyCode) {
        // The balance is stored in preferences, and toggleWalletUse later reads it back from there
        // to recompute the summary.
        preferenceHelper.setWalletAmount((float) walletBalance);
        preferenceHelper.setWalletCurrencyCode(currencyCode);
        walletAmountView.setText(parseContent.priceFormat.format(walletBalance) + " " + currencyCode);
       // A zero or negative balance disables the switch, and the summary then treats the wallet as
       // off even when the switch is still checked.
       walletSwitch.setEnabled(walletBalance>0);
        updateWalletSummary(walletSwitch.isChecked()&&walletBalance>0, walletBalance, currentBooking.getTotalInvoiceAmount());
    }

    // Toggle Wallet switch is ON or OFF
    private void toggleWalletUse() {
        // Sends the switch's already toggled state. On a server error or a network failure the
        // switch is flipped back, so it matches the last state the server accepted.
        AppUtils.showProgress(this, false);
        JSONObject json = new JSONObject();
        try {
            json.put("server_token", preferenceHelper.getServerToken());
            json.put("user_id", preferenceHelper.getUserId());
            json.put("is_use_wallet", walletSwitch.isChecked());
        } catch (JSONException e) {
            AppLog.logThrowable("PAYMENT_ACTIVITY", e);
        }
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<IsSuccessResponse> responseCall = apiInterface.toggleWalletUse(ApiClient.createJsonBody(json));
        responseCall.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                if (parseContent.checkResponse(response)) {
                    AppUtils.dismissProgress();
                    if (response.body().isSuccess()) {
                        // The server's returned value is applied to the switch before the summary
                        // is recomputed.
                        walletSwitch.setChecked(response.body().isWalletUse());
                        updateWalletSummary(walletSwitch.isChecked(), preferenceHelper.getWalletAmount(), currentBooking.getTotalInvoiceAmount());
                    } else {
                        AppUtils.showErrorCode(response.body().getErrorCode(), PaymentActivity.this);
                        walletSwitch.setChecked(!walletSwitch.isChecked());
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLog.logThrowable("PAYMENT_ACTIVITY", t);
                walletSwitch.setChecked(!walletSwitch.isChecked());
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * after wallet top up
     */
    public void confirmWalletTopUp(String paymentIntentId) {
        // Runs after Stripe accepts a top-up intent. It relies on selectedGateway, selectedCard
        // and walletAmount having been set by the earlier submitWalletAmount call, and on success
        // shows the new balance returned by the server.
        try {
            JSONObject json = new JSONObject();
            json.put("server_token", preferenceHelper.getServerToken());
            json.put("user_id", preferenceHelper.getUserId());
            json.put("type", 7);
            json.put("payment_id", selectedGateway.getId());
            json.put("last_four", selectedCard.getLastFour());
            json.put("wallet", walletAmount);
            json.put("payment_intent_id", paymentIntentId);

            AppUtils.showProgress(this, false);
            Call<PaymentResponse> responseCall = ApiClient.getRetrofit().create(ApiInterface.class).getAddWalletAmount(ApiClient.createJsonBody(json));
            responseCall.enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                    if (parseContent.checkResponse(response)) {
                        AppUtils.dismissProgress();
                        if (response.body().isSuccess()) {
                            updateWalletBalance(response.body().getWallet(), response.body().getWalletCurrencyCode());
                            AppUtils.showMessageCode(response.body().getMessage(), PaymentActivity.this);
                        } else {
                            AppUtils.showErrorCode(response.body().getErrorCode(), PaymentActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<PaymentResponse> call, Throwable t) {
                    AppLog.logThrowable("PAYMENT_ACTIVITY", t);
                    AppUtils.dismissProgress();
                }
            });
        } catch (JSONException e) {
            AppLog.logThrowable("PAYMENT_ACTIVITY", e);
        }
    }

    /**
     * fetch stripe payment intent
     */
    public void fetchPaymentIntent() {
        // Setting isWalletTopUp here makes onActivityResult call confirmWalletTopUp after Stripe
        // confirms, and makes any required-details submission send the amount. walletAmount and
        // selectedGateway must already be set.
        isWalletTopUp = true;
        AppUtils.showProgress(this, false);
        JSONObject json = new JSONObject();
        try {
            json.put("type", 7);
            json.put("user_id", preferenceHelper.getUserId());
            json.put("server_token", preferenceHelper.getServerToken());
            json.put("payment_id", selectedGateway.getId());

            // Payment type isWallet top Up or create order
            if (isWalletTopUp)
                json.put("amount", walletAmount);
            else
                json.put("order_payment_id", currentBooking.getOrderPaymentId());

            Call<PaymentResponse> responseCall;

            if (isWalletTopUp) {
                // payment intent for a wallet top-up
                responseCall = ApiClient.getRetrofit().create(ApiInterface.class).getStripPaymentIntentWallet(ApiClient.createJsonBody(json));
            } else {
                // payment intent for an order payment
                responseCall = ApiClient.getRetrofit().create(ApiInterface.class).getStripPaymentIntent(ApiClient.createJsonBody(json));
            }
            // The request goes to the wallet intent endpoint, because isWalletTopUp was set at the
            // top of this method.
            responseCall.enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                    if (parseContent.checkResponse(response)) {
                        if (response.body().isSuccess()) {
                            // The card gateway returns a client secret that still has to be
                            // confirmed with Stripe, and progress stays up until onActivityResult
                            // handles it.
                            if (selectedGateway.getId().equals("587b22531533b7f16ab404dc")) {
                                ConfirmPaymentIntentParams confirmPaymentIntentParams = ConfirmPaymentIntentParams.createWithPaymentMethodId(response.body().getPaymentMethod(),
                                        response.body().getClientSecret());
                                stripe.confirmPayment(PaymentActivity.this, confirmPaymentIntentParams);
                            } else if (selectedGateway.getId().equals("613602def1d028b84bf85ae6")) {
                                // For this gateway the server has already credited the wallet, so
                                // the returned balance is shown directly.
                                AppUtils.dismissProgress();
                                updateWalletBalance(response.body().getWallet(), response.body().getWalletCurrencyCode());
                                AppUtils.showMessageCode(response.body().getMessage(), PaymentActivity.this);
                            } else
                                AppUtils.showErrorCode(response.body().getErrorCode(), PaymentActivity.this);
                        } else {
                            AppUtils.dismissProgress();
                            // Missing details are checked first, then error text, then the error
                            // code.
                            if (!TextUtils.isEmpty(response.body().getRequiredParam())) {
                                showRequiredParamsDialog(response.body().getRequiredParam(), response.body().getReference());
                            } else if (!TextUtils.isEmpty(response.body().getError())) {
                                AppUtils.showToast(response.body().getError(), PaymentActivity.this);
                            } else
                                AppUtils.showErrorCode(response.body().getErrorCode(), PaymentActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<PaymentResponse> call, Throwable t) {
                    AppUtils.dismissProgress();
                    AppLog.logThrowable(PaymentActivity.class.getSimpleName(), t);
                }
            });

        } catch (JSONException e) {
            // JSON building failed, so no request was sent, and the progress shown above stays
            // visible.
            AppLog.logException("PAYMENT_ACTIVITY", e);
        }
    }


}
