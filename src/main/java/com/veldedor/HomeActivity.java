/*
 * Builds the home screen in stages. loadDeliveryStores fetches the city's delivery types and ads
 * into currentBooking; showDeliveries lists them, and choosing a type runs loadStores for that
 * type's stores and offers, while type 2 opens the courier screen instead. The full store list
 * stays in stores, while the adapter's items may be a filtered copy from StoreFilterDialog; the
 * text search filters whatever the adapter holds, by item or by tag. Favourite hearts come from
 * the id list in currentBooking, set by loadFavouriteStores and by each heart tap.
 */
package com.veldedor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppLog;
import app.core.AppUtils;
import app.ui.AdsAdapter;
import app.ui.DeliveryAdapter;
import app.ui.OffersAdapter;
import app.ui.StoreAdapter;
import app.ui.UserMenuAdapter;

import com.iqdelivery.R;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.StoreFilterDialog;
import com.veldedor.models.datamodels.Ads;
import com.veldedor.models.datamodels.CartProducts;
import com.veldedor.models.datamodels.Deliveries;
import com.veldedor.models.datamodels.PromoCodes;
import com.veldedor.models.datamodels.Store;
import com.veldedor.models.responsemodels.DeliveryStoreResponse;
import com.veldedor.models.responsemodels.FavouriteStoreResponse;
import com.veldedor.models.responsemodels.StoreListResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home of a logged-in user: the city's delivery types, ads and offers, the stores of the chosen
 * delivery type with their search and filter, and the user menu.
 */
public class HomeActivity extends BaseActivity implements StoreFilterDialog.FilterListener {

    private DrawerLayout drawer;
    private RecyclerView deliveryList, adsList, offersList, userMenuList;
    private CustomFontTextView searchTypeView;
    private CustomFontEditTextView searchEdit;
    private StoreAdapter storeAdapter;
    /**
     * The full list from the last loadStores. A reset points the adapter back at it, while
     * filtered results are copies.
     */
    private final ArrayList<Store> stores = new ArrayList<>();
    private final List<PromoCodes> offers = new ArrayList<>();
    /**
     * null until a delivery type other than 2 is chosen, which keeps the filter button inert until
     * then.
     */
    private Deliveries selectedDelivery;
    /**
     * The filter dialog's last settings, handed back when it reopens; they are dropped when a new
     * type's stores arrive.
     */
    private StoreFilterDialog.FilterParams filterParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initToolBar();
        setTitleOnToolBar(getString(R.string.text_home));
        drawer = findViewById(R.id.dlHome);
        // The user menu drawer opens from the end side.
        setToolbarRightIcon3(R.drawable.ic_user_menu, view -> drawer.openDrawer(GravityCompat.END));
        cartIconView.setVisibility(View.VISIBLE);

        deliveryList = findViewById(R.id.rcvDeliveries);
        deliveryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adsList = findViewById(R.id.rcvAds);
        adsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        offersList = findViewById(R.id.rcvOffers);
        offersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        offersList.setAdapter(new OffersAdapter(this, offers) {
            @Override
            public void onOfferClick(int position) {
                AppUtils.showToast(offers.get(position).getPromoCodeName() + ": "
                        + offers.get(position).getPromoDetails(), HomeActivity.this);
            }
        });

        RecyclerView storeList = findViewById(R.id.rcvStores);
        storeList.setLayoutManager(new LinearLayoutManager(this));
        // Both overrides read getItems(), so a position refers to the adapter's current, possibly
        // filtered, items and not to stores.
        storeAdapter = new StoreAdapter(this, stores, null) {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(HomeActivity.this, StoreProductActivity.class)
                        .putExtra("selected_store", (Store) getItems().get(position)));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

            @Override
            public void onFavouriteClick(int position, boolean isFavorite) {
                // changeFavourite removes the store when isFavorite is true and adds it otherwise.
                changeFavourite((Store) getItems().get(position), isFavorite);
            }
        };
        storeList.setAdapter(storeAdapter);

        searchTypeView = findViewById(R.id.tvSearchType);
        searchTypeView.setOnClickListener(this);
        // The adapter starts with the label's text as its filter type, so the search matches items
        // or tags as the label says.
        storeAdapter.setFilterType(searchTypeView.getText().toString());
        searchEdit = findViewById(R.id.etHomeSearch);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Every edit re-runs the adapter's filter with the whole text.
                storeAdapter.getFilter().filter(text.toString());
            }
        });
        findViewById(R.id.ivStoreFilter).setOnClickListener(this);

        initUserMenu();
        loadDeliveryStores();
        // Favourites are fetched only for a logged-in user.
        if (preferenceHelper.isLoggedIn()) {
            loadFavouriteStores();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // favourites may have changed on the favourite-stores screen
        storeAdapter.notifyDataSetChanged();
        // Counts lines, not quantities: two groups with 2 and 1 lines show 3.
        int lines = 0;
        for (CartProducts cartProducts : currentBooking.getCartProductWithSelectedSpecificationList()) {
            lines += cartProducts.getItems().size();
        }
        setToolbarCartCount(lines);
    }

    @Override
    protected void onNavigateBack() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSearchType:
                // Switches the label between item and tag, where any label other than item becomes
                // item. The current text is then filtered again under the new type.
                setSearchType(TextUtils.equals(searchTypeView.getText(), getString(R.string.text_item))
                        ? getString(R.string.text_tag) : getString(R.string.text_item));
                storeAdapter.getFilter().filter(searchEdit.getText().toString());
                break;
            case R.id.ivStoreFilter:
                // The filter needs a chosen delivery type; the dialog gets the full store list and
                // the previous settings.
                if (selectedDelivery != null) {
                    new StoreFilterDialog(this, selectedDelivery, stores, this, filterParams).show();
                }
                break;
        }
    }

    private void setSearchType(String type) {
        searchTypeView.setText(type);
        storeAdapter.setFilterType(type);
    }

    /** The delivery types, ads and currency of the user's city. */
    private void loadDeliveryStores() {
        // The city is found from the last saved location.
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", preferenceHelper.getUserId());
        map.put("latitude", preferenceHelper.getSavedLatitude());
        map.put("longitude", preferenceHelper.getSavedLongitude());
        AppUtils.showProgress(this, false);
        ApiClient.getRetrofit().create(ApiInterface.class).getDeliveryStoreList(map).enqueue(new Callback<DeliveryStoreResponse>() {
            @Override
            public void onResponse(Call<DeliveryStoreResponse> call, Response<DeliveryStoreResponse> response) {
                // Only when parseDeliveryStores reports true are the lists drawn.
                if (parseContent.parseDeliveryStores(response)) {
                    showDeliveries();
                }
            }

            @Override
            public void onFailure(Call<DeliveryStoreResponse> call, Throwable t) {
                AppLog.logThrowable(TAG, t);
                AppUtils.dismissProgress();
            }
        });
    }

    private void showDeliveries() {
        DeliveryAdapter deliveryAdapter = new DeliveryAdapter(this, currentBooking.getDeliveryStoreList()) {
            @Override
            public void onItemClicked(int position) {
                Deliveries delivery = currentBooking.getDeliveryStoreList().get(position);
                // Type 2 does not load stores; it opens the courier order screen.
                if (delivery.getDeliveryType() != 2) {
                    selectedDelivery = delivery;
                    loadStores();
                } else {
                    startActivity(new Intent(HomeActivity.this, CourierOrderActivity.class));
                }
            }
        };
        deliveryList.setAdapter(deliveryAdapter);
        adsList.setAdapter(new AdsAdapter(this, currentBooking.getAds()) {
            @Override
            public void onAdClick(Ads ad) {
                // an ad carries only its image
            }
        });
        // Only a non-empty list has a first type to select.
        if (!currentBooking.getDeliveryStoreList().isEmpty()) {
            deliveryAdapter.selectItem(0);
        }
    }

    /** The stores and offers of the chosen delivery type in the city. */
    private void loadStores() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", preferenceHelper.getUserId());
        map.put("city_id", currentBooking.getBookCityId());
        map.put("delivery_id", selectedDelivery.getId());
        map.put("latitude", preferenceHelper.getSavedLatitude());
        map.put("longitude", preferenceHelper.getSavedLongitude());
        AppUtils.showProgress(this, false);
        ApiClient.getRetrofit().create(ApiInterface.class).getStoreList(map).enqueue(new Callback<StoreListResponse>() {
            @Override
            public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                AppUtils.dismissProgress();
                if (parseContent.checkResponse(response)) {
                    if (response.body().isSuccess()) {
                        stores.clear();
                        stores.addAll(response.body().getStores());
                        // Offers are replaced in the same list object the offers adapter holds, so
                        // a notify redraws them.
                        offers.clear();
                        offers.addAll(response.body().getPromoCodes());
                        offersList.getAdapter().notifyDataSetChanged();
                        // The previous type's filter settings no longer apply, so they are
                        // dropped, the adapter goes back to the full list and the current search
                        // text is applied again.
                        filterParams = null;
                        storeAdapter.setItems(stores);
                        storeAdapter.notifyDataSetChanged();
                        storeAdapter.getFilter().filter(searchEdit.getText().toString());
                    } else {
                        AppUtils.showErrorCode(response.body().getErrorCode(), HomeActivity.this);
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

    /** The user's favourite stores, whose hearts the store list shows on. */
    private void loadFavouriteStores() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", preferenceHelper.getUserId());
        map.put("server_token", preferenceHelper.getServerToken());
        ApiClient.getRetrofit().create(ApiInterface.class).getFavouriteStoreList(map).enqueue(new Callback<StoreListResponse>() {
            @Override
            public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                // Only store ids are kept; a failed request leaves the earlier favourites in
                // place.
                if (parseContent.checkResponse(response) && response.body().isSuccess()) {
                    List<String> favourite = new ArrayList<>();
                    for (Store store : response.body().getStores()) {
                        favourite.add(store.getId());
                    }
                    currentBooking.setFavourite(favourite);
                    storeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<StoreListResponse> call, Throwable t) {
                AppLog.logThrowable(TAG, t);
            }
        });
    }

    /** The heart: adds the store to the user's favourites, or removes it when it was one. */
    private void changeFavourite(Store store, boolean isFavourite) {
        // A removal sends store_ids as a one-element list, the same request the favourite-stores
        // screen uses; an addition sends a single store_id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", preferenceHelper.getUserId());
        map.put("server_token", preferenceHelper.getServerToken());
        Call<FavouriteStoreResponse> call;
        if (isFavourite) {
            map.put("store_ids", Collections.singletonList(store.getId()));
            call = ApiClient.getRetrofit().create(ApiInterface.class).removeFavouriteStore(map);
        } else {
            map.put("store_id", store.getId());
            call = ApiClient.getRetrofit().create(ApiInterface.class).addFavouriteStore(map);
        }
        call.enqueue(new Callback<FavouriteStoreResponse>() {
            @Override
            public void onResponse(Call<FavouriteStoreResponse> call, Response<FavouriteStoreResponse> response) {
                if (parseContent.checkResponse(response)) {
                    if (response.body().isSuccess()) {
                        currentBooking.setFavourite(response.body().getFavouriteStores());
                    } else {
                        AppUtils.showErrorCode(response.body().getErrorCode(), HomeActivity.this);
                    }
                }
                // Redrawn whatever the outcome, so the hearts show currentBooking's favourites as
                // they now stand.
                storeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<FavouriteStoreResponse> call, Throwable t) {
                AppLog.logThrowable(TAG, t);
                storeAdapter.notifyDataSetChanged();
            }
        });
    }

    // --------------------------------------------------------------------------------------------
    // Store filter
    // --------------------------------------------------------------------------------------------
    @Override
    public void onFilterApplied(StoreFilterDialog.FilterParams params) {
        // Kept only so the dialog can reopen with these settings.
        filterParams = params;
    }

    @Override
    public void onStoresFiltered(ArrayList filteredStores) {
        // The adapter gets a copy of the dialog's result, and the search text is applied again on
        // top of that filtered set.
        storeAdapter.setItems(new ArrayList(filteredStores));
        storeAdapter.notifyDataSetChanged();
        storeAdapter.getFilter().filter(searchEdit.getText().toString());
    }

    @Override
    public void onFilterReset() {
        // A reset returns to the full list. Clearing the text fires afterTextChanged, which
        // filters again with empty text.
        storeAdapter.setItems(stores);
        storeAdapter.notifyDataSetChanged();
        searchEdit.setText("");
    }

    @Override
    public void onSearchApplied(String text, String hint) {
        // The type is set before the text so that the text watcher filters under the new type.
        setSearchType(hint);
        searchEdit.setText(text);
    }

    // --------------------------------------------------------------------------------------------
    // User menu
    // --------------------------------------------------------------------------------------------
    private void initUserMenu() {
        userMenuList = findViewById(R.id.rcvUserMenu);
        userMenuList.setLayoutManager(new LinearLayoutManager(this));
        userMenuList.setAdapter(new UserMenuAdapter(this));
        // Click listeners are set as rows attach, and the position is looked up at click time, so
        // recycled rows report where they are now.
        userMenuList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(item -> onUserMenuClick(userMenuList.getChildAdapterPosition(item)));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    /** An entry by its place in user_menu_item. */
    private void onUserMenuClick(int position) {
        // Each case follows the order of the menu entries, and position 8 logs out. A position of
        // -1 matches no case and only closes the drawer.
        drawer.closeDrawers();
        switch (position) {
            case 0: startActivity(new Intent(this, ProfileActivity.class)); break;
            case 1: startActivity(new Intent(this, OrdersActivity.class)); break;
            case 2: startActivity(new Intent(this, FavouriteAddressActivity.class)); break;
            case 3: startActivity(new Intent(this, FavouriteStoreActivity.class)); break;
            case 4: startActivity(new Intent(this, WalletHistoryActivity.class)); break;
            case 5: startActivity(new Intent(this, DocumentActivity.class)); break;
            case 6: startActivity(new Intent(this, NotificationActivity.class)); break;
            case 7: startActivity(new Intent(this, SettingActivity.class)); break;
            case 8: logout(true); break;
        }
    }
}
