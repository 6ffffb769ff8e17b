/*
 * A bottom sheet that shows an order's payment breakdown, its total and a message about how it is
 * paid. For an order from history, it renders the payment already held in the activity's
 * orderHistoryDetail and hides the submit button. Otherwise it fetches the invoice for
 * activity.order from the API, and shows submit unless activeOrderResponse already records a
 * submitted invoice. showPayment builds the rows through parseContent, fills InvoiceAdapter and
 * stores orderPayment, which getPaymentMessage then reads. Submitting posts is_user_show_invoice;
 * on success the sheet closes and the active order is marked as submitted.
 */
package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.OrderDetailActivity;
import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.OrderPayment;
import com.veldedor.models.responsemodels.InvoiceResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.parser.ApiInterface;
import com.veldedor.parser.ApiClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.iqdelivery.R;

import app.core.AppLog;
import app.core.AppUtils;
import app.ui.InvoiceAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderInvoiceFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private OrderDetailActivity activity;
    private RecyclerView invoiceList;
    /**
     * Rows built by parseContent.buildPaymentInvoices and handed to InvoiceAdapter.
     */
    private ArrayList items;
    private CustomFontButton submitButton;
    private CustomFontTextView invoiceMessage;
    private CustomFontTextViewTitle totalText;
    /**
     * Null until showPayment runs; getPaymentMessage reads it, so it may only be called after
     * showPayment.
     */
    private OrderPayment orderPayment;

    public OrderInvoiceFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an OrderDetailActivity, or this cast throws; every later step reads
        // preferenceHelper, parseContent and order state from it.
        activity = (OrderDetailActivity) getActivity();
    }


    /**
     * Asynchronous: the sheet shows no rows or total until a successful response arrives.
     */
    private void loadInvoice(String orderId) {
        AppUtils.showProgress(activity, false);
        JSONObject object = new JSONObject();
        try {
            object.put("server_token", activity.preferenceHelper.getServerToken());
            object.put("user_id", activity.preferenceHelper.getUserId());
            object.put("order_id", orderId);
        } catch (JSONException jsonException) {
            AppLog.logThrowable("ORDER_TRACK_ACTIVITY", jsonException);
        }
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.getInvoice(ApiClient.createJsonBody(object)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                AppLog.logThrowable("INVOICE_FRAGMENT", t);
                AppUtils.dismissProgress();//hide loader
            }

            @Override
            public void onResponse(Call call, Response response) {
                AppUtils.dismissProgress();//hide loader
                // When checkResponse rejects the response, nothing further happens here beyond the
                // dismissed loader.
                if (activity.parseContent.checkResponse(response)) {
                    if (((InvoiceResponse) response.body()).isSuccess()) {
                        ((InvoiceResponse) response.body()).getOrderPayment().setTaxIncluded(((InvoiceResponse) response.body()).isTaxIncluded());
                        showPayment(((InvoiceResponse) response.body()).getOrderPayment(), ((InvoiceResponse) response.body()).getCurrency());
                    } else {
                        // A failed lookup shows the server's error code and leaves the sheet open
                        // without rows.
                        AppUtils.showErrorCode(((InvoiceResponse) response.body()).getErrorCode(), activity);
                    }
                }
            }
        });
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Overwrites any earlier list and adapter, so calling it twice simply redraws with the new
     * payment.
     */
    private void showPayment(OrderPayment orderPayment, String currency) {
        this.orderPayment = orderPayment;
        items = activity.parseContent.buildPaymentInvoices(orderPayment, currency, true, true);
        invoiceList.setLayoutManager(new LinearLayoutManager(activity));
        invoiceList.setAdapter(new InvoiceAdapter(items));
        // The total shown depends on the promo: with a promo of 5, the user pay payment is shown;
        // with a promo of 0, the plain total is shown.
        double total = orderPayment.getPromoPayment() > 0 ? orderPayment.getUserPayPayment() : orderPayment.getTotal();
        // The currency string is placed directly before the formatted amount, with no space
        // between them.
        totalText.setText(String.format("%s%s", currency, activity.parseContent.priceFormat.format(total)));
        // Runs after orderPayment has been assigned above, which getPaymentMessage depends on.
        invoiceMessage.setText(getPaymentMessage());
    }

    private String getPaymentMessage() {
        String message;
        //if store pays the delivery fees
        if (orderPayment.isStorePayDeliveryFees() && orderPayment.isPaymentModeCash()) {
            message = getResources().getString(R.string.msg_delivery_fee_free_and_cash_pay);
        } else if (orderPayment.isStorePayDeliveryFees() && !orderPayment.isPaymentModeCash()) {
            message = getResources().getString(R.string.msg_delivery_fee_free_and_other_pay);
        } else if (orderPayment.isPaymentModeCash()) {
            message = getResources().getString(R.string.msg_pay_cash);
        } else {
            message = getResources().getString(R.string.msg_pay_other);
        }

        // With any promo amount, a second line is added that names the promo as either a delivery
        // promo or an order promo.
        if (orderPayment.getPromoPayment() > 0) {
            String promoMessage;
            if (orderPayment.isPromoForDeliveryService()) {
                promoMessage = getResources().getString(R.string.msg_delivery_promo);
            } else {
                promoMessage = getResources().getString(R.string.msg_order_promo);
            }
            message = message + "\n" + promoMessage;

        }
        return message;
    }

    /**
     * Tells the server the user has seen the invoice for this order.
     */
    private void submitInvoice(String orderId) {
        AppUtils.showProgress(activity, false);
        JSONObject object = new JSONObject();
        try {
            object.put("server_token", activity.preferenceHelper.getServerToken());
            object.put("user_id", activity.preferenceHelper.getUserId());
            object.put("order_id", orderId);
            object.put("is_user_show_invoice", true);
        } catch (JSONException jsonException) {
            AppLog.logThrowable("ORDER_TRACK_ACTIVITY", jsonException);
        }
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.setShowInvoice(ApiClient.createJsonBody(object)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                AppLog.logThrowable("INVOICE_FRAGMENT", t);
                AppUtils.dismissProgress();//hide loader
            }

            @Override
            public void onResponse(Call call, Response response) {
                AppUtils.dismissProgress();//hide loader
                if (activity.parseContent.checkResponse(response)) {
                    if (((IsSuccessResponse) response.body()).isSuccess()) {
                        // The sheet is dismissed first, then the flag is set, so the next time the
                        // sheet opens for this active order the submit button is hidden.
                        dismiss();
                        activity.activeOrderResponse.setSubmitInvoice(true);
                    } else {
                        // On a server-side failure the sheet stays open so the user can try again.
                        AppUtils.showErrorCode(((IsSuccessResponse) response.body()).getErrorCode(), activity);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the sheet expanded and not draggable, so only the close button or a submit closes
        // it.
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetBehavior bottomSheetBehavior = ((BottomSheetDialog) getDialog()).getBehavior();
            bottomSheetBehavior.setDraggable(false);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // The listener is attached in both modes, but in history mode the button is hidden and
        // cannot be tapped.
        submitButton.setOnClickListener(this);
        if (activity.isOrderHistory) {
            //showing payment
            submitButton.setVisibility(View.GONE);//hide submit button
            // The cart's tax-included flag is copied onto the payment before rendering, matching
            // the live path, where the flag comes from the invoice response.
            activity.orderHistoryDetail.getOrderPaymentDetail().setTaxIncluded(activity.orderHistoryDetail.getCartDetail().getTaxIncluded());
            showPayment(activity.orderHistoryDetail.getOrderPaymentDetail(), activity.orderHistoryDetail.getCurrency());
        } else {
            //load invoice
            loadInvoice(activity.order.getId()); //loading invoice detail

            // Button visibility is decided at once from the cached flag, without waiting for the
            // invoice to load.
            if (activity.activeOrderResponse.isSubmitInvoice()) {
                submitButton.setVisibility(View.GONE);
            } else {
                submitButton.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_order_invoice, container, false);
        submitButton = rootView.findViewById(R.id.btnInvoiceSubmit);
        totalText = rootView.findViewById(R.id.tvOderTotal);
        invoiceList = rootView.findViewById(R.id.rcvInvoice);
        invoiceMessage = rootView.findViewById(R.id.tvInvoiceMsg);
        // The close button only dismisses the sheet; nothing is sent to the server.
        rootView.findViewById(R.id.btnDialogAlertLeft).setOnClickListener(v -> onCloseClick(v));

        return rootView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInvoiceSubmit:
                // Submits for the same activity.order id whose invoice was loaded.
                submitInvoice(activity.order.getId());
                break;
        }
    }
}
