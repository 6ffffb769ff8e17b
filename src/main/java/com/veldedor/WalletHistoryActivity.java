/*
 * Lists the user's wallet transactions fetched from the server, sorted with compareDates, and
 * opens WalletDetailActivity for a tapped row. A single list, walletHistories, is shared with the
 * adapter and the click listener. For that reason the response handler refills it in place and
 * notifies the adapter instead of replacing it. onCreate sets up the recycler view before
 * fetching, because the response callback uses both the list and the adapter.
 */
package com.veldedor;

import app.core.AppLog;
import app.core.AppUtils;
import app.ui.WalletHistoryAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.models.datamodels.WalletHistory;
import com.veldedor.models.responsemodels.WalletHistoryResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.iqdelivery.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import listener.ItemClickListener;
import listener.RecyclerItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletHistoryActivity extends BaseActivity {
    public static final String TAG = WalletHistoryActivity.class.getName();
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    private WalletHistoryAdapter adapter;
    private ArrayList<WalletHistory> walletHistories;

    /**
     * Reformats both UTC timestamps with dateTimeFormat and returns second.compareTo(first), which
     * reverses the natural order of the formatted strings. A timestamp that fails to parse makes
     * the pair compare as equal.
     */
    private int compareDates(String firstDate, String secondDate) {
        try {
            String second = parseContent.dateTimeFormat.format(parseContent.utcDateTimeFormat.parse(secondDate));
            String first = parseContent.dateTimeFormat.format(parseContent.utcDateTimeFormat.parse(firstDate));
            return second.compareTo(first);
        } catch (ParseException e) {
            AppLog.logException(WalletHistoryResponse.class.getName(), e);
            return 0;
        }
    }


    /**
     * The progress indicator is shown here and closed in both callbacks. A JSONException is only
     * logged, and the request is still sent with whatever parameters were added.
     */
    private void fetchWalletHistory() {
        AppUtils.showProgress(this,false);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("server_token", preferenceHelper.getServerToken());
            parameters.put("id", preferenceHelper.getUserId());
            parameters.put("type", 7);
        } catch (JSONException e) {
            AppLog.logException(TAG, e);
        }
        Call<WalletHistoryResponse> call = ApiClient.getRetrofit().create(ApiInterface.class)
                .getWalletHistory(ApiClient.createJsonBody(parameters));
        call.enqueue(new Callback<WalletHistoryResponse>() {
            @Override
            public void onFailure(Call<WalletHistoryResponse> call, Throwable t) {
                AppLog.logThrowable(TAG, t);
                AppUtils.dismissProgress();
            }

            @Override
            public void onResponse(Call<WalletHistoryResponse> call, Response<WalletHistoryResponse> response) {
                AppUtils.dismissProgress();

                // When checkResponse passes but isSuccess is false, the list keeps its previous
                // contents; the empty and list views are still switched to match it.
                if(parseContent.checkResponse(response)){
                    if (response.body().isSuccess()){
                        // Clearing and refilling keeps the same list object that the adapter and
                        // the click listener hold.
                        walletHistories.clear();

                        walletHistories.addAll(response.body().getWalletHistory());
                        Collections.sort(walletHistories,
                                new Comparator<WalletHistory>() {
                                    @Override
                                    public int compare(WalletHistory o1, WalletHistory o2) {
                                        return compareDates(o1.getCreatedAt(), o2.getCreatedAt());
                                    }
                                });
                        adapter.notifyDataSetChanged();
                    }

                    if(walletHistories.isEmpty()){
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void openWalletDetail(WalletHistory walletHistory) {
        Intent intent = new Intent(this, WalletDetailActivity.class);
        // Sent under the key "bundle", the key WalletDetailActivity reads it back with.
        intent.putExtra("bundle",walletHistory);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void setupRecyclerView() {
        walletHistories = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletHistoryAdapter(this, walletHistories);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes walletHistories directly, which matches the adapter's rows
                // because both use the same list.
                openWalletDetail(walletHistories.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet_history);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_wallet_history));
        bindViews();
        setupListeners();
        // Must come before fetchWalletHistory, whose callback clears walletHistories and notifies
        // adapter, both created here.
        setupRecyclerView();
        fetchWalletHistory();

    }

    @Override
    public void onClick(View view) {

    }

    protected void bindViews() {
        recyclerView = findViewById(R.id.rcvWalletData);
        emptyView = findViewById(R.id.ivEmpty);


    }

    protected void setupListeners() {

    }
}
