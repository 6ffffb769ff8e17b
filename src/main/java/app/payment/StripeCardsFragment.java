/*
 * Lists the user's saved Stripe cards in a RecyclerView and lets the user pick, delete or add one,
 * each through an asynchronous Retrofit request that shows a progress dialog and dismisses it in
 * the callback. The cards list is shared by reference with CardAdapter, which is notified after
 * every change, and updateDefaultCard mirrors the list's default card into activity.selectedCard.
 * onCreateView must run first so the views exist, then onActivityCreated resets state and starts
 * loadCards. Adding a card goes through fetchStripeSetupIntent, whose web activity result reloads
 * the list.
 */
package app.payment;

import app.core.AppLog;
import app.core.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.PaymentWebActivity;
import app.dialog.CustomAlertDialog;
import app.ui.CardAdapter;

import com.veldedor.PaymentActivity;
import com.veldedor.models.datamodels.Card;
import com.veldedor.models.responsemodels.CardsResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.PaymentResponse;
import com.veldedor.parser.ApiInterface;
import com.veldedor.parser.ApiClient;
import com.iqdelivery.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class StripeCardsFragment extends PaymentFragment {
    /**
     * Define the TAG for the class; use to print the logs
     */
    public static final String TAG = StripeCardsFragment.class.getName();


    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private CardAdapter adapter;
    /**
     * The adapter keeps this same list instance, so loads clear and refill it in place instead of
     * assigning a new list.
     */
    public ArrayList<Card> cards;


    /**
     * Fragments are re-created through a public no-argument constructor, so it stays even though
     * it is empty.
     */
    public StripeCardsFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_stripe, container, false);
        // Both views are kept so every load or delete can show either the list or the empty
        // placeholder.
        recyclerView = view.findViewById(R.id.rcvStripCards);
        emptyView = view.findViewById(R.id.ivEmpty);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new empty list and no adapter on each activity creation, before the first load fills
        // the list and sets up the new view's adapter.
        cards = new ArrayList<>();
        adapter = null;
        loadCards();
    }


    /**
     * Requires a selected card whose payment id equals the selected gateway's id before the
     * activity fetches the payment intent; a missing card and a mismatched card each get their own
     * toast.
     */
    public void proceedWithSelectedCard() {
        if (activity.selectedCard == null) {
            AppUtils.showToast(activity.getResources().getString(R.string.msg_plz_add_card_first), activity);
            return;
        }
        if (activity.selectedCard.getPaymentId().equals(activity.selectedGateway.getId())) {
            activity.fetchPaymentIntent();
        } else {
            AppUtils.showToast(getString(R.string.error_select_card_first), activity);
        }
    }

    /**
     * Asks the server for a setup intent for the selected gateway and opens its authorization URL
     * in PaymentWebActivity under request code 33, which onActivityResult turns into a reload. A
     * failed or unsuccessful response only dismisses the progress dialog.
     */
    public void fetchStripeSetupIntent() {
        AppUtils.showProgress(activity,false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", activity.preferenceHelper.getUserId());
        map.put("server_token", activity.preferenceHelper.getServerToken());
        map.put("payment_id", activity.selectedGateway.getId());
        // Type 7 is sent with every request in this class.
        map.put("type", 7);
        ApiClient.getRetrofit().create(ApiInterface.class).getStripSetupIntent(map).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    AppUtils.dismissProgress();
                    Intent intent = new Intent(activity, PaymentWebActivity.class);
                    intent.putExtra("authorization_url", response.body().getAuthorizationUrl());
                    startActivityForResult(intent, 33);
                } else {
                    AppUtils.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                AppUtils.dismissProgress();
                AppLog.logThrowable(PaymentActivity.class.getSimpleName(), t);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Does nothing until the first successful load has created the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Confirmation alert before delete the card
     */
    public void confirmDeleteCard(final int position) {
        // Cancel only closes the dialog; OK closes it and then deletes the card at the position
        // captured when the confirmation was requested.
        new CustomAlertDialog(activity, activity.getResources().getString(R.string.text_delete_card),
                activity.getResources().getString(R.string.msg_are_you_sure),
                activity.getResources().getString(R.string.text_cancel),
                activity.getResources().getString(R.string.text_ok)) {
            @Override
            public void onLeftClick() {
                dismiss();
            }

            @Override
            public void onRightClick() {
                dismiss();
                deleteCard(position);
            }
        }.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 33 and 334 with RESULT_OK both reload the cards. Any other result for 334
        // shows a cancel toast, and a non-OK result for 33 is ignored.
        if ((requestCode == 334 && resultCode == Activity.RESULT_OK) || (requestCode == 33 && resultCode == Activity.RESULT_OK)) {
            loadCards();
        } else if (requestCode == 334) {
            AppUtils.showToast(getString(R.string.error_payment_cancel), activity);
        }
    }

    /**
     * Select the credit card
     *
     * @param position of the adapter item
     */
    public void selectCard(final int position) {
        // The card id is read from the list before the request, so position must be valid in cards
        // at call time.
        AppUtils.showProgress(activity,false);

        JSONObject params = new JSONObject();
        try {
            params.put("server_token", activity.preferenceHelper.getServerToken());
            params.put("user_id", activity.preferenceHelper.getUserId());
            params.put("card_id", cards.get(position).getId());
            params.put("type", 7);
        } catch (JSONException e) {
            AppLog.logThrowable(TAG, e);
        }

        ApiClient.getRetrofit().create(ApiInterface.class).selectCreditCard(ApiClient.createJsonBody(params)).enqueue(new Callback<CardsResponse>() {
            @Override
            public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
                // The body is read only after activity.parseContent.checkResponse accepts the
                // response.
                if (activity.parseContent.checkResponse(response)) {
                    AppUtils.dismissProgress();
                    if (response.body().isSuccess()) {
                        // when updating the selected card wither by selecting a card or by making default to YES
                        // all other than cards from list will have Default to NO
                        for (Card card : cards) {
                            card.setDefault(false);
                        }
                        // Only the chosen card takes the server's default flag. For example, with
                        // three cards and position 2, cards 0 and 1 end up false and card 2 gets
                        // getCard().isDefault(). updateDefaultCard(false) then makes it
                        // activity.selectedCard, or leaves null if the flag came back false.
                        cards.get(position).setDefault(response.body().getCard().isDefault());
                        updateDefaultCard(false); // update the default card from the list
                        adapter.notifyDataSetChanged();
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
     * update the selected card from the Default Card of the list
     *
     * @param isPaymentSuccess when false, the previously selected card is cleared first
     */
    private void updateDefaultCard(boolean isPaymentSuccess) {
        // Called with false, this clears the old selection and leaves selectedCard null when no
        // card in the list is default. Called with true, the old selection stays unless the list
        // holds a default card.
        if (!isPaymentSuccess) { // remove previous default card
            // The old card's flag is cleared only when it is still in the current list.
            if (cards.contains(activity.selectedCard)) activity.selectedCard.setDefault(false);
            activity.selectedCard = null;
        }

        // now search for default card if exist then assign to
        for (Card card : cards) {
            if (card.isDefault()) {
                activity.selectedCard = card;
                break;
            }
        }
    }

    /**
     * Delete the card by card id from the user cards
     *
     * @param position the position of the view item which need to delete
     */
    private void deleteCard(final int position) {

        AppUtils.showProgress(activity,false);

        JSONObject params = new JSONObject();
        try {
            params.put("server_token", activity.preferenceHelper.getServerToken());
            params.put("user_id", activity.preferenceHelper.getUserId());
            // The id is taken now, while position still refers to the card the user confirmed.
            params.put("card_id", cards.get(position).getId());
            params.put("type", 7);
        } catch (JSONException e) {
            AppLog.logThrowable(TAG, e);
        }

        ApiClient.getRetrofit().create(ApiInterface.class).deleteCreditCard(ApiClient.createJsonBody(params)).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                if (activity.parseContent.checkResponse(response)) {
                    AppUtils.dismissProgress();
                    if (response.body().isSuccess()) {
                        // When the default card is removed, the first remaining card is selected
                        // on the server through selectCard(0), which sends its own request and
                        // shows its own progress. When nothing remains, selectedCard is cleared
                        // instead.
                        if (cards.get(position).isDefault()) {
                            cards.remove(position);
                            if (!cards.isEmpty()) {
                                selectCard(0);
                            } else {
                                updateDefaultCard(false);
                            }
                        } else {
                            cards.remove(position);
                        }
                        // The adapter is notified right after removal, so the row disappears
                        // before any follow-up selection response arrives.
                        adapter.notifyDataSetChanged();
                        AppUtils.showMessageCode(response.body().getMessage(), activity);
                    } else {
                        AppUtils.showErrorCode(response.body().getErrorCode(), activity);
                    }

                    // Runs after both success and error responses, so the placeholder always
                    // matches the list's current contents.
                    if (cards.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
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
     * Load all cards list from server
     */
    private void loadCards() {
        AppUtils.showProgress(activity,false);

        JSONObject params = new JSONObject();
        try {
            params.put("server_token", activity.preferenceHelper.getServerToken());
            params.put("user_id", activity.preferenceHelper.getUserId());
            // Cards are requested for this fixed gateway id string, not for
            // activity.selectedGateway.
            params.put("payment_gateway_id", "613602def1d028b84bf85ae6");
            params.put("type", 7);
        } catch (JSONException e) {
            AppLog.logThrowable(TAG, e);
        }

        ApiClient.getRetrofit().create(ApiInterface.class).getAllCreditCards(ApiClient.createJsonBody(params)).enqueue(new Callback<CardsResponse>() {
            @Override
            public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
                if (activity.parseContent.checkResponse(response)) {
                    AppUtils.dismissProgress();
                    if (response.body().isSuccess()) {
                        // Clearing and refilling the list in place keeps the adapter's reference
                        // valid across reloads.
                        cards.clear();
                        cards.addAll(response.body().getCards());
                        // True keeps a selection made earlier, for example by
                        // proceedWithSelectedCard, unless the fresh list marks a card as default.
                        updateDefaultCard(true);
                        setupAdapter();

                    } else {
                        AppUtils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                    // On an error response the list keeps its previous contents, and visibility
                    // follows those contents.
                    if (cards.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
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
     * Setup the Credit cards list
     */
    private void setupAdapter() {
        // The layout manager and adapter are created on the first successful load of each new
        // view only. Later loads just notify the existing adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            // A vertical LinearLayoutManager is attached only together with the first adapter of
            // each view, so reloads never replace it.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            adapter = new CardAdapter(this, cards);
            recyclerView.setAdapter(adapter);
        }
    }
}
