/*
 * Loads one store's products with a single Retrofit call started in onCreate, then shows the same
 * data in two lists: a horizontal category strip built on productGroups and a vertical product
 * list built on products through ProductAdapter. The store arrives as the "selected_store" extra
 * and is passed on to the product options screen and the review screen. productAdapter stays null
 * until the response arrives, so the filter icon does nothing before then, and categories appear
 * only once it exists. onResume re-arms the product click guard and recounts the cart's lines for
 * the toolbar badge.
 */
package com.veldedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppLog;
import app.core.AppUtils;
import app.dialog.ProductFilterDialog;
import app.ui.CategoryAdapter;
import app.ui.ProductAdapter;

import com.iqdelivery.R;
import com.veldedor.models.datamodels.CartProducts;
import com.veldedor.models.datamodels.Product;
import com.veldedor.models.datamodels.ProductDetail;
import com.veldedor.models.datamodels.ProductGroup;
import com.veldedor.models.datamodels.ProductItem;
import com.veldedor.models.datamodels.Store;
import com.veldedor.models.responsemodels.StoreProductResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A store's menu: its categories, its products in sections with a search and filter, and the
 * cart's count. A product opens its options; the store's details and reviews open from here.
 */
public class StoreProductActivity extends BaseActivity {

    /**
     * Read from the "selected_store" extra in onCreate, which uses its name at once, so the intent
     * that starts this screen must carry it.
     */
    public Store store;
    /** Lets one product tap through until the screen shows again. */
    public final ClickGuard productClickGuard = new ClickGuard();
    /**
     * Filled once from the response; the product adapter and every filter dialog get this same
     * list object.
     */
    private final ArrayList<Product> products = new ArrayList<>();
    /**
     * Given to the category adapter while still empty; the response adds to it and then notifies
     * that adapter.
     */
    private final ArrayList<ProductGroup> productGroups = new ArrayList<>();
    private RecyclerView productList;
    private ProductAdapter productAdapter;
    /**
     * Kept in a field so the filter callback can dismiss the dialog it came from.
     */
    private ProductFilterDialog filterDialog;
    /**
     * The last search text, given to the next filter dialog as its starting text; it stays empty
     * until a filter is applied.
     */
    private String query = "";

    /**
     * A plain flag with no locking; in this class, only onResume sets it, back to true each time
     * the screen shows.
     */
    public static class ClickGuard {
        private boolean clickable = true;

        public boolean isClickable() {
            return clickable;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_product);
        initToolBar();
        // Read before the title is set, since the title is the store's name.
        store = getIntent().getParcelableExtra("selected_store");
        setTitleOnToolBar(store.getName());
        cartIconView.setVisibility(View.VISIBLE);
        setToolbarRightIcon3(R.drawable.ic_filter, view -> openProductFilter());
        findViewById(R.id.tvStoreDetails).setOnClickListener(this);

        RecyclerView categoryList = findViewById(R.id.rcvProductCategory);
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // An anonymous subclass so that a category tap can scroll the product list; the adapter
        // keeps the productGroups list itself, so groups added later show after
        // notifyDataSetChanged.
        categoryList.setAdapter(new CategoryAdapter(this, productGroups) {
            @Override
            public void onCategorySelected(int position) {
                showCategory(productGroups.get(position));
            }
        });
        productList = findViewById(R.id.rcvStoreProduct);
        productList.setLayoutManager(new LinearLayoutManager(this));
        // Called only here, so the lists are filled once each time the screen is created.
        loadProducts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        productClickGuard.setClickable(true);
        // Counts cart lines, not units: two groups holding 2 and 1 lines give 3, whatever each
        // line's quantity.
        int lines = 0;
        for (CartProducts cartProducts : currentBooking.getCartProductWithSelectedSpecificationList()) {
            lines += cartProducts.getItems().size();
        }
        setToolbarCartCount(lines);
    }

    private void loadProducts() {
        // Common request fields plus the store id; if adding the id throws, the failure is only
        // logged and the request still goes out without it.
        JSONObject body = getCommonParams();
        try {
            body.put("store_id", store.getId());
        } catch (JSONException e) {
            AppLog.logException(TAG, e);
        }
        // Dismissed in both callbacks, so it closes whether the call succeeds or fails.
        AppUtils.showProgress(this, false);
        ApiClient.getRetrofit().create(ApiInterface.class).getStoreProductList(ApiClient.createJsonBody(body))
                .enqueue(new Callback<StoreProductResponse>() {
                    @Override
                    public void onResponse(Call<StoreProductResponse> call, Response<StoreProductResponse> response) {
                        AppUtils.dismissProgress();
                        // When checkResponse rejects the response, nothing else happens and the
                        // lists stay as they were.
                        if (parseContent.checkResponse(response)) {
                            if (response.body().isSuccess()) {
                                // Adds to the same lists the adapters hold; a new ProductAdapter
                                // is built over products, while the category adapter only needs
                                // notifying.
                                products.addAll(response.body().getProducts());
                                productGroups.addAll(response.body().getProductGroups());
                                productAdapter = new ProductAdapter(StoreProductActivity.this, products);
                                productList.setAdapter(productAdapter);
                                ((RecyclerView) findViewById(R.id.rcvProductCategory)).getAdapter().notifyDataSetChanged();
                            } else {
                                AppUtils.showErrorCode(response.body().getErrorCode(), StoreProductActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StoreProductResponse> call, Throwable t) {
                        // After a failure the lists stay empty and the filter stays inert, as
                        // productAdapter is still null.
                        AppLog.logThrowable(TAG, t);
                        AppUtils.dismissProgress();
                    }
                });
    }

    /** Scrolls the products shown to the first one of the category. */
    private void showCategory(ProductGroup group) {
        // The adapter's rows are one header per product followed by its items, so each product
        // moves the position by 1 plus its item count: with products of 2 and 3 items, the second
        // starts at row 3. The walk uses the adapter's current list, which a filter may have
        // shortened; if no shown product belongs to the group, the list does not move.
        int position = 0;
        for (Object each : productAdapter.getProducts()) {
            Product product = (Product) each;
            if (group.getProductIds().contains(product.getProductDetail().getId())) {
                ((LinearLayoutManager) productList.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                return;
            }
            position += 1 + product.getItems().size();
        }
    }

    /** The search and the products to show; the last search is offered again. */
    private void openProductFilter() {
        // Before the response arrives there is no adapter to filter.
        if (productAdapter == null) {
            return;
        }
        // A new dialog each time, given the full product list and the last query.
        filterDialog = new ProductFilterDialog(this, products, query, new ProductFilterDialog.FilterListener() {
            @Override
            public void onFilter(String text) {
                // Saved before filtering so that the next dialog opens with this text.
                query = text;
                productAdapter.getFilter().filter(text);
                filterDialog.dismiss();
            }
        });
        filterDialog.show();
    }

    /** Opens a product's options to add it to the cart (sharedView and fromCart are not used by the menu). */
    public void openProductDetail(ProductDetail productDetail, ProductItem productItem, View sharedView, boolean fromCart) {
        Intent intent = new Intent(this, ProductSpecificationActivity.class);
        intent.putExtra("product_detail", productDetail);
        intent.putExtra("product_item", productItem);
        intent.putExtra("selected_store", store);
        // The store's language index for the app's current language code, as getLanguageIndex
        // works it out from the store's languages.
        intent.putExtra("STORE_INDEX", getLanguageIndex(preferenceHelper.getLanguageCode(), store.getLang(), false));
        intent.putExtra("update_item_index", -1);
        intent.putExtra("update_item_index_section", -1);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View view) {
        // Only the store details text registers this listener, so other ids are ignored.
        if (view.getId() == R.id.tvStoreDetails) {
            startActivity(new Intent(this, ReviewActivity.class).putExtra("STORE_DETAIL", store));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onNavigateBack() {
        // The toolbar's back acts like the system back.
        onBackPressed();
    }
}
