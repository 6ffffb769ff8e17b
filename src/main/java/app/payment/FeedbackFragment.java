/*
 * Shows a bottom sheet that collects a star rating and a review for either the delivery provider
 * or the store of an order and posts it to the server. The "isStoreRating" argument decides which:
 * it selects the label in bindProviderName, the request fields and endpoint in submitFeedback, and
 * which rating the host updates on success. The host must be OrderDetailActivity, cast in
 * onCreate, and its isOrderHistory flag decides whether order data comes from the history detail
 * or the active order. Submission goes through validateAndSubmit, from the submit button or the
 * keyboard's Done action, and needs a nonzero rating.
 */
package app.payment;

import app.core.AppLog;
import app.core.AppUtils;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.veldedor.OrderDetailActivity;
import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.models.datamodels.Addresses;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.iqdelivery.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends BottomSheetDialogFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private RatingBar ratingBar;
    private OrderDetailActivity orderActivity;
    private CustomFontEditTextView reviewInput;
    private CustomFontButton submitButton;
    private TextView providerName;


    /**
     * The order id comes from the history detail when isOrderHistory is set, else from order.
     * The same flag picks both the field names and the endpoint. A JSONException skips the request
     * entirely.
     */
    private void submitFeedback() {
        // The progress is shown before the JSON is built, so a JSONException below leaves it
        // showing.
        AppUtils.showProgress(orderActivity,false);

        ApiInterface apiService = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<IsSuccessResponse> call = null;
        JSONObject object = new JSONObject();
        try {
            object.put("server_token", orderActivity.preferenceHelper.getServerToken());
            object.put("user_id", orderActivity.preferenceHelper.getUserId());
            object.put("order_id", orderActivity.isOrderHistory
                    ? orderActivity.orderHistoryDetail.getOrderDetail().getId()
                    : orderActivity.order.getId());
            // The fragment needs an arguments Bundle; a missing flag reads as false, which means
            // rating the provider.
            if (!getArguments().getBoolean("isStoreRating")) {
                object.put("user_rating_to_provider", ratingBar.getRating());
                object.put("user_review_to_provider", reviewInput.getText().toString());
                call = apiService.setFeedbackProvider(ApiClient.createJsonBody(object));
            } else {
                object.put("user_rating_to_store", ratingBar.getRating());
                object.put("user_review_to_store", reviewInput.getText().toString());
                call = apiService.setFeedbackStore(ApiClient.createJsonBody(object));

            }

            call.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    // Dismissed before the reply is checked, so the progress closes on success and
                    // on error alike.
                    AppUtils.dismissProgress();
                    if (orderActivity.parseContent.checkResponse(response)) {
                        if (response.body().isSuccess()) {
                            AppUtils.showMessageCode(response.body().getMessage(), orderActivity);
                            // The flag is read again when the reply arrives, so the host updates
                            // the same rating that was sent.
                            if (getArguments().getBoolean("isStoreRating")) {
                                orderActivity.updateStoreRating(ratingBar.getRating());
                            } else {
                                orderActivity.updateProviderRating(ratingBar.getRating());
                            }
                            // Closes only after a saved rating; on an error code the sheet stays
                            // open so the user can try again.
                            dismiss();
                        } else {
                            AppUtils.showErrorCode(response.body().getErrorCode(), orderActivity);
                        }
                    }
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    AppLog.logThrowable(FeedbackFragment.class.getName(),t);
                    AppUtils.dismissProgress();
                }
            });
        } catch (JSONException e) {
            AppLog.logException(FeedbackFragment.class.getName(),e);
        }
    }


    /**
     * Closes the sheet without sending anything.
     */
    private void onCloseClicked(View view) {
        dismiss();
    }

    public FeedbackFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is OrderDetailActivity. The toolbar title changes once the host's
        // toolbar is set up, in onActivityCreated.
        orderActivity = (OrderDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Only binds views here; the submit, editor and rating listeners are set in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        providerName = view.findViewById(R.id.tvProviderNameFeedback);
        ratingBar = view.findViewById(R.id.ratingBarFeedback);
        reviewInput = view.findViewById(R.id.etFeedbackReview);
        submitButton = view.findViewById(R.id.btnSubmitFeedback);
        // The close button is the one listener attached while inflating.
        view.findViewById(R.id.btnDialogAlertLeft).setOnClickListener(view1 -> onCloseClicked(view1));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Changes the host's toolbar title, which needs the host already set up.
        orderActivity.setTitleOnToolBar(orderActivity.getResources().getString(R.string.text_feedback));
        submitButton.setOnClickListener(this);
        reviewInput.setOnEditorActionListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                FeedbackFragment.this.ratingBar.setRating(ratingBar.getRating());
            }
        });
        // The label follows the same flag that picks the endpoint.
        bindProviderName(getArguments().getBoolean("isStoreRating"));
    }

    /**
     * For history, it shows the provider's full name unless rating the store, then the store name.
     * For a history detail not loaded yet, or an active order with no provider yet, the label is
     * left unset.
     */
    private void bindProviderName(boolean isStoreRating) {
        if (orderActivity.isOrderHistory) {
            if (orderActivity.orderHistoryDetail != null && !isStoreRating) {
                providerName.setText(String.format("%s %s", orderActivity.orderHistoryDetail
                        .getProviderDetail().getFirstName(), orderActivity.orderHistoryDetail.getProviderDetail().getLastName()));
            } else if (orderActivity.orderHistoryDetail != null) {
                providerName.setText(orderActivity.orderHistoryDetail.getStore().getName());
            }
        } else {
            if (orderActivity.activeOrderResponse != null && !isStoreRating) {
                if (orderActivity.activeOrderResponse.getProvider() == null) return;
                providerName.setText(orderActivity.activeOrderResponse.getProvider().getName());
            } else if (orderActivity.activeOrderResponse != null && isStoreRating) {
                // For a store rating on an active order, the label is the user name on the first
                // pickup address, so that list must not be empty.
                Addresses addresses = orderActivity.activeOrderResponse.getPickupAddresses().get(0);
                providerName.setText(addresses.getUserDetails().getName());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is handled; other ids fall through.
        switch (view.getId()) {
            case R.id.btnSubmitFeedback:
                validateAndSubmit();
                break;
        }
    }

    private void validateAndSubmit() {
        // Zero is the unrated state; any nonzero value, half a star included, is accepted.
        if (ratingBar.getRating() == 0.0) {
            AppUtils.showToast(getResources().getString(R.string.msg_plz_give_rating), orderActivity);
            return;
        }
        submitFeedback();
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Done on the review field submits and consumes the event; other actions return false so
        // default handling goes on.
        if (textView.getId() == R.id.etFeedbackReview) {
            if (id == EditorInfo.IME_ACTION_DONE) {
                validateAndSubmit();
                return true;
            }
        }
        return false;
    }

}
