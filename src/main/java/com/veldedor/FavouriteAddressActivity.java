/*
 * Shows the user's saved delivery addresses from AddressManager in two modes, chosen by the
 * launching intent's boolean "address" extra. In normal mode the add button opens an empty
 * FavouriteAddressSheet, tapping a row opens the sheet for that address, and rows can be deleted.
 * In select mode the add button is hidden, deletion is ignored, and tapping a row returns it to
 * the caller as the "address" result extra. The list loads in every onStart.
 */
package com.veldedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.FavouriteAddressSheet;
import app.ui.FavouriteAddressAdapter;

import com.veldedor.component.CustomFloatingButton;
import com.iqdelivery.R;

import java.util.List;

import app.address.AddressManager;
import app.address.DeliveryAddress;
import callback.AddressLoadCallback;

public class FavouriteAddressActivity extends BaseActivity {

    private RecyclerView addressList;
    private CustomFloatingButton addAddressButton;
    private FavouriteAddressAdapter addressAdapter;
    private LinearLayout emptyView;
    /**
     * Must be set before the adapter is built, because the adapter's constructor receives this
     * value. configureAddButton sets it earlier in onCreate.
     */
    private boolean selectMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_address);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_favourite_address));
        bindViews();
        setListeners();
        configureAddButton();
        addressAdapter = new FavouriteAddressAdapter(selectMode) {
            @Override
            public void onDeleteAddress(DeliveryAddress address) {
                // Deleting is disabled while picking an address. The row is removed in the delete
                // callback. The reload only refreshes the empty view.
                if (!selectMode) {
                    AddressManager.getInstance(FavouriteAddressActivity.this)
                            .deleteAddress(address, savedAddress -> addressAdapter.removeAddress(address));

                    AddressManager.getInstance(FavouriteAddressActivity.this)
                            .loadAddresses(new AddressLoadCallback() {
                                @Override
                                public void onFailure() {
                                    emptyView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAddressesLoaded(List addresses) {
                                    emptyView.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
                                }
                            });
                }
            }

            @Override
            public void onAddressSelected(DeliveryAddress address) {

                // In select mode the picked address becomes the RESULT_OK data, and the screen
                // closes through onBackPressed so the slide animation plays.
                if (selectMode) {
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else {
                    showAddressSheet(address);
                }
            }
        };
        addressList.setAdapter(addressAdapter);
    }

    protected void bindViews() {
        addressList = findViewById(R.id.rcvFavouriteAddress);
        emptyView = findViewById(R.id.viewEmpty);
        addAddressButton = findViewById(R.id.btnAddFavouriteAddress);
    }

    public void configureAddButton() {
        if (getIntent().getExtras() != null) {
            // selectMode changes only when the extra is present and true, so a missing or false
            // extra keeps normal mode and the add button visible.
            if (getIntent().getExtras().getBoolean("address")) {
                selectMode = getIntent().getExtras().getBoolean("address", false);
            }
        }
        addAddressButton.setVisibility(selectMode ? View.GONE : View.VISIBLE);
    }

    protected void setListeners() {
        addAddressButton.setOnClickListener(this);
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    /**
     * Addresses reload on each start, so the list is current whenever the activity comes back to
     * the foreground.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Tải địa chỉ
        loadAddresses();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnAddFavouriteAddress) {
            showAddressSheet(null);
        }
    }

    /**
     * A null address opens the sheet with no arguments, for adding a new one. Otherwise the
     * address is passed as the "address" parcelable.
     */
    private void showAddressSheet(DeliveryAddress selectedAddress) {
        FavouriteAddressSheet addressSheet = new FavouriteAddressSheet();
        if (selectedAddress != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("address", selectedAddress);
            addressSheet.setArguments(bundle);
        }
        addressSheet.show(getSupportFragmentManager(), addressSheet.getTag());
    }

    /**
     * On failure only the empty view is shown, and the adapter keeps whatever rows it already has.
     */
    public void loadAddresses() {
        AddressManager.getInstance(this).loadAddresses(new AddressLoadCallback() {
            @Override
            public void onFailure() {
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAddressesLoaded(List addresses) {
                // An empty result shows the empty view and empties the adapter's rows.
                if (addresses.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    addressAdapter.setAddresses(addresses);
                } else {
                    emptyView.setVisibility(View.GONE);
                    addressAdapter.setAddresses(addresses);
                }
            }
        });
    }
}
