/*
 * Keeps the user's saved payment cards for the card gateway. It lists them in a RecyclerView, adds
 * new ones through a bottom-sheet form confirmed with a Stripe SetupIntent, and deletes a card or
 * makes one default through server requests. Adding a card runs through showAddCardDialog,
 * onConfirmClicked and createSetupIntent, where the server returns a client secret, then
 * stripe.confirmSetupIntent, onActivityResult and handleSetupResult. Only a succeeded intent
 * reaches addCreditCard, which stores the payment method on the server. The cards list is shared
 * with CardAdapter and changed in place by the load, add, delete and select callbacks, which then
 * refresh the adapter and, for the first three, switch between list and empty view.
 * onActivityCreated must run first, because it creates the list, the preferences and the Stripe
 * client.
 */
package app.payment;

import app.core.AppLog;
import app.core.AppPreferences;
import app.core.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.PaymentActivity;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.models.datamodels.Card;
import com.veldedor.models.responsemodels.CardsResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.PaymentResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.iqdelivery.R;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentAuthConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.CardMultilineWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.ui.CardAdapter;

import app.dialog.CustomAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditCardFragment extends PaymentFragment {

    /**
     * Log tag for the callbacks in this class; createSetupIntent logs under the simple class name
     * instead.
     */
    public static final String TAG = CreditCardFragment.class.getName();
    /**
     * Handed to CardAdapter by reference, so it is cleared, refilled and trimmed in place rather
     * than replaced; a new list is made only in onActivityCreated, together with the adapter
     * reset.
     */
    public ArrayList<Card> cards;
    /**
     * Shown instead of cardsRecycler whenever cards is empty after a load, add or delete reply.
     */
    private LinearLayout emptyView;

    // For Stripe
    private Stripe stripe;

    /**
     * The card widget and name views are rebound to each new sheet in showAddCardDialog, and are
     * still read after that sheet is dismissed, by createSetupIntent and handleSetupResult.
     */
    private CardMultilineWidget cardWidget;
    private CustomFontEditTextView cardHolderName;
    private TextInputLayout cardHolderLayout;
    /**
     * Set in onActivityCreated; it gives the token and user id for addCreditCard and the billing
     * email and phone, while the other requests read activity.preferenceHelper.
     */
    private AppPreferences prefs;
    /**
     * The current add-card sheet, null until showAddCardDialog first runs.
     */
    private BottomSheetDialog dialog;

    /**
     * Stores a confirmed payment method as a card on the server. cardToken is the SetupIntent's
     * payment method id, and the last four digits and brand name come from the card widget. On
     * success the returned card is appended, the list redrawn, the default recomputed and the
     * message shown.
     */
    private void addCreditCard(String cardToken, String cardLastFour, String cardType) {
        AppUtils.showProgress(activity,false);

        JSONObject object = new JSONObject();
        try {
            // Every request in this class sends the same type value.
            object.put("type", 7);
            object.put("server_token", prefs.getServerToken());
            object.put("user_id", prefs.getUserId());
            object.put("payment_method", cardToken);
            object.put("last_four", cardLastFour);
            object.put("card_type", cardType);
            object.put("payment_id", activity.selectedGateway.getId());
            // The name field of the dismissed sheet still holds the text entered before
            // confirming.
            object.put("name", cardHolderName.getText().toString().trim());

        } catch (JSONException e) {
            // A JSONException is only logged; the request still goes out with whatever fields were
            // added before it.
            AppLog.logThrowable(TAG, e);
        }

        ApiClient.getRetrofit()
                .create(ApiInterface.class)
                .getAddCreditCard(ApiClient.createJsonBody(object))
                .enqueue(new Callback<CardsResponse>() {
                    @Override
                    public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
                        // When checkResponse rejects the reply nothing below runs, including the
                        // visibility switch.
                        if (activity.parseContent.checkResponse(response)) {
                            AppUtils.dismissProgress();
                            if (response.body().isSuccess()) {
                                cards.add(response.body().getCard());
                                updateAdapter();
                                // If the new card comes back flagged default, it replaces the old
                                // selection: with [A default, selected] and a new default B, two
                                // defaults are counted, A's flag is cleared and the scan picks B.
                                updateDefaultCard();
                                // onConfirmClicked already dismissed the sheet, and the isShowing
                                // guard in dismissDialog lets this run with no sheet open.
                                dismissDialog();
                                AppUtils.showMessageCode(response.body().getMessage(), activity);
                            } else {
                                AppUtils.showErrorCode(response.body().getErrorCode(), activity);
                            }
                            // Runs after success and after an error code, so an error on an empty
                            // list still shows the empty view.
                            if (cards.isEmpty()) {
                                cardsRecycler.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                cardsRecycler.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CardsResponse> call, Throwable t) {
                        // On a network failure the list stays unchanged and the sheet is already
                        // closed, so the card must be entered again.
                        AppLog.logThrowable(TAG, t);
                        AppUtils.dismissProgress();
                    }
                });
    }


    /**
     * Guarded, so it can be called before any sheet exists or after it has closed.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Bound in onCreateView; the adapter stays null until updateAdapter builds it.
     */
    private RecyclerView cardsRecycler;
    private CardAdapter cardsAdapter;

    public CreditCardFragment() {
        //Required Empty constructor
    }

    /**
     * Sets the global 3-D Secure 2 settings, with a timeout value of 5 and default UI, then
     * registers the activity's key and builds the Stripe client from that publishable key.
     * createSetupIntent and onActivityResult both use stripe, so this must run before them.
     */
    private void initStripe(){

        PaymentAuthConfig.Stripe3ds2UiCustomization uiCustomization = new PaymentAuthConfig.Stripe3ds2UiCustomization.Builder().build();
        PaymentAuthConfig.init(new PaymentAuthConfig.Builder()
                .set3ds2Config(new PaymentAuthConfig.Stripe3ds2Config.Builder()
                        .setTimeout(5)
                        .setUiCustomization(uiCustomization)
                        .build())
                .build());

        // The key is stored app-wide by PaymentConfiguration and read back on the next line.
        PaymentConfiguration.init(activity,activity.stripeKeyId);
        stripe = new Stripe(activity, PaymentConfiguration.getInstance(activity).getPublishableKey());
    }

    /**
     * The holder name is checked first: a blank name sets the field error, focuses it and returns
     * before the card widget is checked. With a valid name any earlier name error is cleared even
     * if the card turns out invalid, which is reported by toast instead.
     */
    private boolean validateForm() {
        if(cardHolderName.getText().toString().trim().isEmpty()){
            cardHolderLayout.setError(getString(R.string.msg_please_enter_valid_name));
            cardHolderName.requestFocus();
            return false;
        }

        String cardError = null;

        if (!cardWidget.validateAllFields()) {
            cardError = getString(R.string.msg_card_invalid);
        }

        cardHolderLayout.setError(null);
        if (cardError != null) {
            AppUtils.showToast(cardError, activity);
            return false;
        }
        return true;
    }


    /**
     * The sheet is closed before the request, but its widget and name views stay referenced for
     * use once the server answers.
     */
    private void onConfirmClicked(View view) {
        if (validateForm()) {
            dialog.dismiss();
            // The selected gateway id is used to get the SetupIntent and is also saved with the
            // card as payment_id, the id payWithSelectedCard later compares.
            createSetupIntent(activity.selectedGateway.getId());
        }
    }

    /**
     * Hides the soft keyboard before closing; nothing entered is kept, since the next sheet gets
     * new views.
     */
    private void onCancelClicked(View view) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.dismiss();
    }

    /**
     * Asks the server for a SetupIntent on this gateway and, on success, confirms it with the
     * entered card. Stripe may open an authentication screen and reports back through this
     * fragment's onActivityResult. The progress indicator stays up across that handoff and is
     * dismissed by handleSetupResult, the onError callback or addCreditCard.
     */
    private void createSetupIntent(String paymentId){
        AppUtils.showProgress(activity,false);

        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", activity.preferenceHelper.getUserId());
        map.put("server_token", activity.preferenceHelper.getServerToken());
        map.put("payment_id", paymentId);
        map.put("type", 7);
        ApiInterface apiService = ApiClient.getRetrofit().create(ApiInterface.class);
        apiService.getStripSetupIntent(map
        ).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
               // A failed or unsuccessful reply only dismisses the progress, with no message.
               if(response.isSuccessful() && response.body().isSuccess()){
                   // Create some card params for the payment method.
                   PaymentMethodCreateParams params = PaymentMethodCreateParams.create(cardWidget.getPaymentMethodCard(),
                           new PaymentMethod.BillingDetails.Builder()
                                   .setName(cardHolderName.getText().toString().trim())
                                   .setEmail(prefs.getEmail())
                                   .setPhone(prefs.getCountryCode() + prefs.getPhoneNumber())
                                   .build());

                   ConfirmSetupIntentParams confirmParams  = ConfirmSetupIntentParams.create(params,
                           response.body().getClientSecret());
                   // Passing the fragment sends the authentication result to its own
                   // onActivityResult.
                   stripe.confirmSetupIntent(CreditCardFragment.this, confirmParams);
               }else{
                   AppUtils.dismissProgress();
               }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                AppUtils.dismissProgress();
                AppLog.logThrowable(CreditCardFragment.class.getSimpleName(),t);
            }
        });
    }

    /**
     * When another card of this list is flagged default too, clears the flag on the old selected
     * object before scanning, so the other card is picked. The result is the first card in list
     * order still flagged default, or null when none is.
     */
    private void updateDefaultCard() {
        // Flags are counted first, since the old selection needs clearing only when two cards
        // claim default at once.
        int defaults = 0;
        for (Card card : cards) {
            if (card.isDefault()) defaults++;
        }
        // The old selection is cleared only while it is still in this list; a card already removed
        // by deleteCard is left alone.
        if (defaults > 1 && cards.contains(activity.selectedCard)) {
            activity.selectedCard.setDefault(false);
        }
        // Reset before the scan, so an empty list or one with no flagged card leaves selectedCard
        // null.
        activity.selectedCard = null;
        for (Card card : cards) {
            if (card.isDefault()) {
                activity.selectedCard = card;
                break;
            }
        }
    }

    /**
     * Pays only when a card is selected and it belongs to the selected gateway, handing off to
     * activity.fetchPaymentIntent. A card saved under another gateway gets the select-card toast,
     * and no selection gets the add-card toast.
     */
    public void payWithSelectedCard() {
        String alertMsg = null;
        if (activity.selectedCard != null) {
            if (activity.selectedCard.getPaymentId().equals(activity.selectedGateway.getId())) {
                activity.fetchPaymentIntent();
                return;
            } else {
                alertMsg = getString(R.string.error_select_card_first);
            }
        } else {
            alertMsg = activity.getResources().getString(R.string.msg_plz_add_card_first);
        }
        AppUtils.showToast(alertMsg, activity);
    }

    /**
     * Notifies the adapter that underlying data has change so need to update UI.
     */
    public void notifyCardsChanged() {
        if (cardsAdapter != null) {
            cardsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns while a sheet is showing, so repeated taps can't stack sheets; otherwise a new sheet
     * is built and the widget fields are rebound to its views. It cannot be cancelled by tapping
     * outside, so it closes through its two buttons or dismissDialog.
     */
    public void showAddCardDialog() {
        if (dialog != null && dialog.isShowing()) return;
        dialog = new BottomSheetDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_credit_card);
        dialog.findViewById(R.id.btnDialogAlertRight).setOnClickListener(view -> onConfirmClicked(view));
        dialog.findViewById(R.id.btnDialogAlertLeft).setOnClickListener(view -> onCancelClicked(view));


        cardWidget = dialog.findViewById(R.id.stripeCard);
        cardHolderName = dialog.findViewById(R.id.etCardHolderName);
        cardHolderLayout =  dialog.findViewById(R.id.tiCardholderName);
        // Widens the sheet window to the full screen width.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Only the OK button deletes, passing on the same position; cancel just closes the alert.
     */
    public void confirmDeleteCard(final int position) {
        new CustomAlertDialog(activity,
                activity.getResources().getString(R.string.text_delete_card),
                activity.getResources().getString(R.string.msg_are_you_sure),
                activity.getResources().getString(R.string.text_cancel),
                activity.getResources().getString(R.string.text_ok)) {
            @Override
            public void onRightClick() {
                dismiss();
                deleteCard(position);
            }

            @Override
            public void onLeftClick() {
                dismiss();
            }
        }.show();
    }

    /**
     * The position is read again inside the callback, so the list must keep its order until the
     * response arrives. Deleting the default card while others remain makes the first remaining
     * card default through a further selectCard request.
     */
    private void deleteCard(final int position) {
        AppUtils.showProgress(activity,false);
        JSONObject object = new JSONObject();
        try {
            object.put("server_token", activity.preferenceHelper.getServerToken());
            object.put("user_id", activity.preferenceHelper.getUserId());
            // The position must be valid now, since the card id is read before the request goes
            // out.
            object.put("card_id", cards.get(position).getId());
            object.put("type", 7);
        } catch (JSONException e) {
            AppLog.logThrowable(TAG, e);
        }

        ApiClient.getRetrofit()
                .create(ApiInterface.class)
                .deleteCreditCard(ApiClient.createJsonBody(object))
                .enqueue(new Callback<IsSuccessResponse>() {
                    @Override
                    public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                        if (activity.parseContent.checkResponse(response)) {
                            AppUtils.dismissProgress();
                            if (response.body().isSuccess()) {
                                // The default flag is checked before removal; selectCard(0) then
                                // starts its own request, and the default is settled when that
                                // reply arrives.
                                if (cards.get(position).isDefault()) {
                                    cards.remove(position);
                                    if (!cards.isEmpty()) {
                                        selectCard(0);
                                    } else {
                                        // With no cards left, updateDefaultCard only sets
                                        // selectedCard to null.
                                        updateDefaultCard();
                                    }
                                } else {
                                    cards.remove(position);
                                }
                                // Redraws after removal; if selectCard was started, it redraws
                                // again when its reply arrives.
                                cardsAdapter.notifyDataSetChanged();
                                AppUtils.showMessageCode(response.body().getMessage(), activity);
                            } else {
                                AppUtils.showErrorCode(response.body().getErrorCode(), activity);
                            }

                            if (cards.isEmpty()) {
                                cardsRecycler.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                cardsRecycler.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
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

    /**
     * Makes the card at pos default on the server. On success every flag is cleared and the card
     * at pos takes the flag the server returned, so a reply saying it is not default leaves no
     * card flagged and selectedCard null. With [A default, B], selectCard(1) gives [A, B default]
     * and selectedCard B.
     */
    public void selectCard(final int pos) {
        AppUtils.showProgress(activity,false);
        JSONObject object = new JSONObject();
        try {
            object.put("server_token", activity.preferenceHelper.getServerToken());
            object.put("user_id", activity.preferenceHelper.getUserId());
            object.put("card_id", cards.get(pos).getId());
            object.put("type", 7);
        } catch (JSONException e) {
            AppLog.logThrowable(TAG, e);
        }

        ApiClient.getRetrofit()
                .create(ApiInterface.class)
                .selectCreditCard(ApiClient.createJsonBody(object))
                .enqueue(new Callback<CardsResponse>() {
                    @Override
                    public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
                        if (activity.parseContent.checkResponse(response)) {
                            AppUtils.dismissProgress();
                            if (response.body().isSuccess()) {
                                for (Card card : cards) {
                                    card.setDefault(false);
                                }
                                // pos is read again when the reply arrives, so the list must keep
                                // its order until then.
                                cards.get(pos).setDefault(response.body().getCard().isDefault());
                                updateDefaultCard();
                                cardsAdapter.notifyDataSetChanged();
                            } else {
                                AppUtils.showErrorCode(response.body().getErrorCode(), activity);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CardsResponse> call, Throwable t) {
                        AppLog.logThrowable(TAG, t);
                        AppUtils.dismissProgress();
                    }
                });
    }

    /**
     * Sends the card gateway's fixed payment_gateway_id, the id the cards are added under.
     */
    private void loadCards() {
        AppUtils.showProgress(activity,false);
        JSONObject object = new JSONObject();
        try {
            object.put("server_token", activity.preferenceHelper.getServerToken());
            object.put("user_id", activity.preferenceHelper.getUserId());
            object.put("payment_gateway_id", "58b0eec6a5739aa8f02a4db9");
            object.put("type", 7);

        } catch (JSONException e) {
            AppLog.logThrowable(TAG, e);
        }

        ApiClient.getRetrofit()
                .create(ApiInterface.class)
                .getAllCreditCards(ApiClient.createJsonBody(object))
                .enqueue(new Callback<CardsResponse>() {
                    @Override
                    public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
                        if (activity.parseContent.checkResponse(response)) {
                            AppUtils.dismissProgress();
                            if (response.body().isSuccess()) {
                                // Refilled in place so the adapter, which holds this same list,
                                // stays valid.
                                cards.clear();
                                cards.addAll(response.body().getCards());
                                // selectedCard is recomputed from the server's flags before the
                                // list is redrawn.
                                updateDefaultCard();
                                updateAdapter();
                            } else {
                                AppUtils.showErrorCode(response.body().getErrorCode(), activity);
                            }
                            if (cards.isEmpty()) {
                                cardsRecycler.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                cardsRecycler.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<CardsResponse> call, Throwable t) {
                        AppLog.logThrowable(TAG, t);
                        AppUtils.dismissProgress();
                    }
                });
    }


    /**
     * The adapter is created lazily on the first successful load of each new view. Until then,
     * notifyCardsChanged does nothing.
     */
    private void updateAdapter() {
        if (cardsAdapter != null) {
            cardsAdapter.notifyDataSetChanged();
        } else {
            // The layout manager is set only when the first adapter for this view is created.
            cardsRecycler.setLayoutManager(new LinearLayoutManager(activity));
            cardsAdapter = new CardAdapter(this, cards);
            cardsRecycler.setAdapter(cardsAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only binds the views; the cards load in onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_stripe, container, false);
        cardsRecycler = view.findViewById(R.id.rcvStripCards);
        emptyView = view.findViewById(R.id.ivEmpty);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new list and a null adapter for each new view make updateAdapter build an adapter
        // bound to the current RecyclerView.
        cards = new ArrayList<>();
        cardsAdapter = null;
        prefs = AppPreferences.getInstance(activity);
        // Stripe is set up before the first load, so the client exists before any card can be
        // added.
        initStripe();
        loadCards();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each activity result of this fragment is handed to Stripe, whose callback either passes
        // the SetupIntent result on or reports an error by toast.
        stripe.onSetupResult(requestCode, data, new ApiResultCallback<SetupIntentResult>() {
            @Override
            public void onSuccess(@NonNull SetupIntentResult result) {
                handleSetupResult(result);
            }

            @Override
            public void onError(@NonNull Exception e) {
                AppUtils.dismissProgress();
                AppUtils.showToast(e.getMessage(), activity);
            }
        });
    }

    /**
     * Only Succeeded goes on to addCreditCard, with the payment method id, the last four digits
     * and the brand name read from the dismissed sheet's widget. Each other status dismisses the
     * progress, most with a status toast; an unlisted status is dismissed silently.
     */
    private void handleSetupResult(SetupIntentResult result){
        SetupIntent setupIntent = result.getIntent();
        StripeIntent.Status status = setupIntent.getStatus();

        if (status == StripeIntent.Status.Succeeded) {
            // requireNonNull throws if the widget can no longer produce the card details.
            addCreditCard(setupIntent.getPaymentMethodId(), Objects.requireNonNull(cardWidget.getPaymentMethodCard()).getLast4(),
                    Objects.requireNonNull(cardWidget.getCardParams().getBrand().getDisplayName()));
        } else if (status == StripeIntent.Status.Canceled) {
            AppUtils.dismissProgress();
            AppUtils.showToast(activity.getResources().getString(R.string.error_payment_cancel),activity);

        } else if (status == StripeIntent.Status.Processing) {
            AppUtils.dismissProgress();
            AppUtils.showToast(activity.getResources().getString(R.string.error_payment_processing), activity);

        } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
            AppUtils.dismissProgress();
            AppUtils.showToast(activity.getResources().getString(R.string.error_payment_auth), activity);

        } else if (status == StripeIntent.Status.RequiresAction || status == StripeIntent.Status.RequiresConfirmation) {
            AppUtils.dismissProgress();
            AppUtils.showToast(activity.getResources().getString(R.string.error_payment_action), activity);

        } else if (status == StripeIntent.Status.RequiresCapture) {
            AppUtils.dismissProgress();
            AppUtils.showToast(activity.getResources().getString(R.string.error_payment_capture), activity);

        } else {
            AppUtils.dismissProgress();
        }
    }

    /**
     * Required because PaymentFragment implements OnClickListener; the sheet's buttons use their
     * own lambda listeners.
     */
    @Override
    public void onClick(View view) {

    }
}
