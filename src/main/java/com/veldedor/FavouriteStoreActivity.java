/*
 * Shows the user's favourite stores in a two-column grid and holds back removals. The adapter
 * collects the ids of the stores taken out, and on back those ids go to the server in one request
 * before the screen closes. Tapping a store opens its product screen. Both requests send the user
 * id and server token that userMap builds.
 */
package com.veldedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppLog;
import app.core.AppUtils;
import app.ui.FavouriteStoreAdapter;

import com.iqdelivery.R;
import com.veldedor.models.datamodels.Store;
import com.veldedor.models.responsemodels.FavouriteStoreResponse;
import com.veldedor.models.responsemodels.StoreListResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The user's favourite stores; the stores removed here are removed on the server on leaving. */
public class FavouriteStoreActivity extends BaseActivity {

    private FavouriteStoreAdapter favouriteStoreAdapter;
    /**
     * Shared with the adapter. clear and addAll keep this same object, so notifyDataSetChanged is
     * enough to redraw.
     */
    private final List<Store> stores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_store);
        initToolBar();
        setTitleOnToolBar(getString(R.string.text_favourite_stores));
        RecyclerView storeList = findViewById(R.id.rcvFavouriteStores);
        storeList.setLayoutManager(new GridLayoutManager(this, 2));
        favouriteStoreAdapter = new FavouriteStoreAdapter(this, stores);
        storeList.setAdapter(favouriteStoreAdapter);
        loadFavouriteStores();
    }

    /**
     * Builds a fresh map on each call, so callers can add their own keys.
     */
    private HashMap<String, Object> userMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", preferenceHelper.getUserId());
        map.put("server_token", preferenceHelper.getServerToken());
        return map;
    }

    private void loadFavouriteStores() {
        AppUtils.showProgress(this, false);
        ApiClient.getRetrofit().create(ApiInterface.class).getFavouriteStoreList(userMap()).enqueue(new Callback<StoreListResponse>() {
            @Override
            public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                AppUtils.dismissProgress();
                if (parseContent.checkResponse(response)) {
                    if (response.body().isSuccess()) {
                        // The list is replaced as a whole on each load.
                        stores.clear();
                        stores.addAll(response.body().getStores());
                        favouriteStoreAdapter.notifyDataSetChanged();
                    } else {
                        AppUtils.showErrorCode(response.body().getErrorCode(), FavouriteStoreActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<StoreListResponse> call, Throwable t) {
                AppLog.logThrowable(TAG, t);
                AppUtils.dismissProgress();
            }
        });
    }

    public void openStore(Store store) {
        startActivity(new Intent(this, StoreProductActivity.class).putExtra("selected_store", store));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    /**
     * With nothing removed, back works as usual. Otherwise the screen stays until the removal
     * request answers, and removeFavouriteStores then closes it.
     */
    @Override
    public void onBackPressed() {
        if (favouriteStoreAdapter.getRemovedStoreIds().isEmpty()) {
            super.onBackPressed();
        } else {
            removeFavouriteStores();
        }
    }

    private void removeFavouriteStores() {
        HashMap<String, Object> map = userMap();
        // Sends a list copy of the collected ids; two removed stores, for example, send store_ids
        // with both ids in one request.
        map.put("store_ids", new ArrayList<>(favouriteStoreAdapter.getRemovedStoreIds()));
        ApiClient.getRetrofit().create(ApiInterface.class).removeFavouriteStore(map).enqueue(new Callback<FavouriteStoreResponse>() {
            @Override
            public void onResponse(Call<FavouriteStoreResponse> call, Response<FavouriteStoreResponse> response) {
                if (parseContent.checkResponse(response)) {
                    if (response.body().isSuccess()) {
                        // The favourites list the server returns replaces currentBooking's, which
                        // the home screen redraws from on resume.
                        currentBooking.setFavourite(response.body().getFavouriteStores());
                        favouriteStoreAdapter.clearRemoved();
                    } else {
                        AppUtils.showErrorCode(response.body().getErrorCode(), FavouriteStoreActivity.this);
                    }
                }
                // The screen closes after any answer, success or error.
                finish();
            }

            @Override
            public void onFailure(Call<FavouriteStoreResponse> call, Throwable t) {
                AppLog.logThrowable(TAG, t);
                // A network failure closes the screen as well.
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}
