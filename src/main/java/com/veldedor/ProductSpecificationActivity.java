/*
 * Shows one product item, lets the user choose specification options and a quantity, and puts the
 * resulting line into the shared cart held by currentBooking, or into the OrderEdit singleton when
 * isOrderChange is set. onCreate binds views, reads the intent extras and sets up the image pager
 * and toolbar. loadSpecifications then fetches the server's specifications, merges the choices
 * already carried by productItem into them and binds the option list. Every change of option or
 * quantity goes through updateTotalPrice, which recomputes totalPrice and enables the add button
 * only while each required specification is satisfied. A cart add passes through
 * handleAddToCartClick, which may clear the cart first, then addItemToCart builds the line, folds
 * it into a product group and sends the whole cart with addCartProductToCart, while image
 * auto-scroll runs from onResume to onPause on a scheduled executor that posts to a main-thread
 * Handler.
 */
package com.veldedor;

import app.core.AppLog;
import app.core.AppTheme;
import app.core.AppUtils;

import app.dialog.CustomAlertDialog;
import app.ui.ProductImagePagerAdapter;
import app.ui.SpecificationAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Addresses;
import com.veldedor.models.datamodels.CartOrder;
import com.veldedor.models.datamodels.CartProductItems;
import com.veldedor.models.datamodels.CartProducts;
import com.veldedor.models.datamodels.CartUserDetail;
import com.veldedor.models.datamodels.ProductDetail;
import com.veldedor.models.datamodels.ProductItem;
import com.veldedor.models.datamodels.SpecificationSubItem;
import com.veldedor.models.datamodels.Specifications;
import com.veldedor.models.datamodels.Store;
import com.veldedor.models.responsemodels.AddCartResponse;
import com.veldedor.models.responsemodels.CartResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.SpecificationsResponse;
import com.veldedor.models.singleton.OrderEdit;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.iqdelivery.R;

import androidx.appcompat.content.res.AppCompatResources;
import listener.ClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fields such as currentBooking, preferenceHelper, parseContent, toolbar and cartIconView are not
 * declared here and are inherited through BaseActivity; currentBooking is the cart state that
 * every cart method here reads and writes.
 */
public class ProductSpecificationActivity extends BaseActivity {
    /**
     * Set from the "product_item" extra; loadSpecifications later replaces its specification list
     * with the merged server list, so code that runs after that sees the merged list.
     */
    public ProductItem productItem;
    private CollapsingToolbarLayout collapsingToolbar;
    private CustomFontEditTextView noteEditText;
    private TextView nameTextView, descriptionTextView, decreaseButton, increaseButton, quantityTextView,
            amountTextView;
    private LinearLayout addToCartLayout;
    private RecyclerView specificationRecyclerView;
    private SpecificationAdapter specificationAdapter;
    /**
     * Becomes the same list as productItem's specifications once bindProductDetails runs; the
     * isDefaultSelected flag on each sub-item is the live selection state that the price, the cart
     * line and the adapter all read.
     */
    private List<Specifications> specifications;
    /**
     * Supplies the product name and unique id given to a newly created cart group or order-edit
     * group.
     */
    private ProductDetail productDetail;
    private ViewPager imageViewPager, dialogImageViewPager;
    private LinearLayout dotsLayout, dialogDotsLayout;
    /**
     * One bullet TextView per image, for the inline pager and for the full-screen dialog pager;
     * both arrays are rebuilt from scratch on each call that fills them.
     */
    private TextView[] dots, dialogDots;
    private NestedScrollView scrollView;
    /**
     * requiredCount is the number of required specifications, added up by initSpecifications and
     * compared in updateTotalPrice; quantity starts at 1 and decreaseQuantity never takes it below
     * 1.
     */
    private int requiredCount = 0, quantity = 1;
    private CustomFontTextView maxQuantityTextView;
    /**
     * Price of the whole line as last set by updateTotalPrice: item price plus selected option
     * prices, times quantity.
     */
    private double totalPrice = 0;
    private boolean isAutoScrolling;
    /**
     * Number of lines across all cart groups, recounted by updateCartCount; 0 lets
     * handleAddToCartClick add without any store or delivery-type check.
     */
    private int cartItemCount = 0;
    /**
     * Both -1 when adding a new line; otherwise the group index and line index of the line being
     * edited, read from the intent and reset to -1 after the cart is cleared.
     */
    private int updateItemIndex = -1, updateItemSection = -1;
    /**
     * Exists only between startImageAutoScroll and stopImageAutoScroll, with isAutoScrolling
     * tracking which of the two states holds.
     */
    private ScheduledExecutorService autoScrollExecutor;
    private TextView addToCartTextView;

    private View dividerView;

    /**
     * Created in setupAutoScrollHandler on the main thread, so its messages move the pager there
     * even though the executor thread sends them.
     */
    private Handler autoScrollHandler;
    /**
     * storeId comes from the selected store extra and is sent when loading specifications;
     * deliveryType is set from the specifications response only when it reports "3" and from every
     * successful cart refresh, and "3" switches the button to checkout and makes adds clear the
     * cart first.
     */
    private String storeId = "", deliveryType = "";
    private Store store;
    /**
     * Position passed to ApiClient.createRetrofitWithLanguage when the specifications are loaded.
     */
    private int storeIndex;
    /**
     * When true, the add button adds to OrderEdit instead of the cart and no cart request is made.
     */
    private boolean isOrderChange;

    /**
     * Rebuilds the inline bullets, one per image, and highlights the one at position; position
     * must be below the image count. With zero or one image nothing is built.
     */
    private void setImageDots(int position) {
        if (productItem.getImageUrl()
                .size() > 1) {
            dots = new TextView[productItem.getImageUrl()
                    .size()];
            dotsLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(this);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(35);
                dots[i].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_label_dark, null));
                dotsLayout.addView(dots[i]);
            }
            if (dots.length > 0) {
                dots[position].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_tag_dark, null));
            }
        }
    }

    /**
     * Same as setImageDots but for the full-screen dialog, where position is the image the dialog
     * opens on.
     */
    private void setDialogImageDots(int position) {
        if (productItem.getImageUrl()
                .size() > 1) {
            dialogDots = new TextView[productItem.getImageUrl()
                    .size()];
            dialogDotsLayout.removeAllViews();
            for (int i = 0; i < dialogDots.length; i++) {
                dialogDots[i] = new TextView(this);
                dialogDots[i].setText(Html.fromHtml("&#8226;"));
                dialogDots[i].setTextSize(35);
                dialogDots[i].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_label_dark, null));
                dialogDotsLayout.addView(dialogDots[i]);
            }
            if (dialogDots.length > 0) {
                dialogDots[position].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_tag_dark, null));
            }
        }
    }

    /**
     * Sends the entire current cart, not only cartProduct, as one CartOrder; cartProduct is used
     * only to undo the local change when the request fails. On success the cart id, city and
     * currency are saved and the screen either opens a courier order or closes.
     */
    private void addCartProductToCart(final CartProducts cartProduct) {
        AppUtils.showProgress(ProductSpecificationActivity.this, false);
        final CartOrder data = new CartOrder();
        data.setUserType(7);
        data.setTaxIncluded(currentBooking.isTaxIncluded());
        data.setUseItemTax(currentBooking.isUseItemTax());
        data.setTaxesDetails(currentBooking.getTaxesDetails());
        // Exactly one of the two identifiers is filled: the user id for a logged-in user, or the
        // cart token as android id for a guest, with the other sent as an empty string.
        if (preferenceHelper.isLoggedIn()) {
            data.setUserId(preferenceHelper.getUserId());
            data.setAndroidId("");
        } else {
            data.setAndroidId(preferenceHelper.getCartUniqueToken());
            data.setUserId("");
        }
        data.setServerToken(preferenceHelper.getServerToken());
        data.setStoreId(currentBooking.getSelectedStoreId());
        data.setProducts(currentBooking.getCartProductWithSelectedSpecificationList());
        // The destination is rebuilt only when there is none yet or the first one's address text
        // no longer matches the delivery address, which addItemToCart has just set from the
        // current address; otherwise the saved destination is sent unchanged.
        if (currentBooking.getDestinationAddresses()
                .isEmpty() || !TextUtils.equals(currentBooking.getDestinationAddresses()
                .get(0)
                .getAddress(), currentBooking.getDeliveryAddress())) {
            currentBooking.getDestinationAddresses()
                    .clear();
            Addresses addresses = new Addresses();

            addresses.setAddress(currentBooking.getDeliveryAddress());

            addresses.setCity(currentBooking.getCity1());
            addresses.setAddressType("destination");

            addresses.setNote("");
            addresses.setUserType(7);

            ArrayList<Double> list = new ArrayList<>();
            // The location is stored as a two-element list: latitude, then longitude, of the delivery
            // LatLng.
            list.add(currentBooking.getDeliveryLatLng().latitude);
            list.add(currentBooking.getDeliveryLatLng().longitude);
            addresses.setLocation(list);
            CartUserDetail userDetails = new CartUserDetail();

            userDetails.setEmail(preferenceHelper.getEmail());
            userDetails.setCountryPhoneCode(preferenceHelper.getCountryPhoneCode());
            // The name is sent as first and last name joined by one space.
            userDetails.setName(preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName());
            userDetails.setPhone(preferenceHelper.getPhoneNumber());
            userDetails.setImageUrl(preferenceHelper.getProfilePicture());
            addresses.setUserDetails(userDetails);
            currentBooking.setDestinationAddresses(addresses);
        }
        // The store becomes the pickup address only when no pickup exists yet and the store extra
        // was given; its location list must hold at least two values, read as index 0 then index
        // 1.
        if (currentBooking.getPickupAddresses()
                .isEmpty() && store != null) {
            Addresses addresses = new Addresses();
            addresses.setAddress(store.getAddress());
            addresses.setCity("");
            addresses.setAddressType("pickup");

            addresses.setNote("");
            addresses.setUserType(2);

            ArrayList<Double> list = new ArrayList<>();
            list.add(store.getLocation()
                    .get(0));
            list.add(store.getLocation()
                    .get(1));
            addresses.setLocation(list);
            CartUserDetail userDetails = new CartUserDetail();

            userDetails.setEmail(store.getEmail());
            userDetails.setCountryPhoneCode(store.getCountryPhoneCode());
            userDetails.setName(store.getName());
            userDetails.setPhone(store.getPhone());
            userDetails.setImageUrl(store.getImageUrl());
            addresses.setUserDetails(userDetails);
            currentBooking.setPickupAddresses(addresses);
            // Also records the store address as the pickup for a store courier order, which the
            // success path may open.
            currentBooking.setPickupForStoreCourier(store.getAddress());
        }
        data.setDestinationAddresses(currentBooking.getDestinationAddresses());
        data.setPickupAddresses(currentBooking.getPickupAddresses());
        // Totals cover every group in the cart. For groups priced 20 and 10 with line taxes 2 and
        // 1, cartTotalAmount is 27 when the store includes tax and 30 otherwise, totalWithoutTax
        // is 30 and totalTax is 3.
        double cartTotalAmount = 0.0;
        double totalTax = 0.0;
        double totalWithoutTax = 0.0;
        for (CartProducts cartProducts : currentBooking.getCartProductWithSelectedSpecificationList()) {
            cartTotalAmount += cartProducts.getTotalProductItemPrice();
            totalWithoutTax += cartProducts.getTotalProductItemPrice();
            // The tax is taken out only for a tax-included store, because each line price then
            // already contains it.
            if (store != null && store.isTaxIncluded()) {
                cartTotalAmount -= cartProducts.getTotalItemTax();
            }
            totalTax += cartProducts.getTotalItemTax();
        }
        data.setCartOrderTotalPrice(cartTotalAmount);
        data.setCartOrderTotalTaxPrice(totalTax);
        data.setTotalCartAmountWithoutTax(totalWithoutTax);
        // The CartOrder is serialized with Gson for the add-to-cart endpoint; on Android, Retrofit
        // runs the callback on the main thread, so the views and cart can be touched directly.
        Call<AddCartResponse> addItem = ApiClient.getRetrofit()
                .create(ApiInterface.class)
                .addItemInCart(ApiClient.createGsonBody(data));
        addItem.enqueue(new retrofit2.Callback<AddCartResponse>() {
            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                // On network failure the line just added leaves the local cart: alone when it was
                // merged into a group that holds earlier lines, with its group when that is new.
                // A line updated in place stays, so a retry sets it again.
                if (!isUpdatingItem()) {
                    if (cartProduct.getItems().size() > 1) {
                        CartProductItems addedItem = cartProduct.getItems()
                                .remove(cartProduct.getItems().size() - 1);
                        cartProduct.setTotalProductItemPrice(cartProduct.getTotalProductItemPrice() - addedItem.getTotalItemAndSpecificationPrice());
                        cartProduct.setTotalItemTax(cartProduct.getTotalItemTax() - addedItem.getTotalItemTax());
                    } else {
                        currentBooking.getCartProductWithSelectedSpecificationList()
                                .remove(cartProduct);
                    }
                    // Totals are recomputed so that currentBooking matches the rolled-back cart.
                    updateCartTotals();
                }
                AppLog.logThrowable("PRODUCT_SPE_ACTIVITY", t);
                AppUtils.dismissProgress();
            }

            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                if (parseContent.checkResponse(response)) {
                    AppUtils.dismissProgress();
                    // On success the server's cart id and city are kept for later cart calls,
                    // along with this item's currency and the store languages.
                    if (response.body()
                            .isSuccess()) {
                        currentBooking.setCartId(response.body()
                                .getCartId());
                        currentBooking.setCartCityId(response.body()
                                .getCityId());
                        currentBooking.setCartCurrency(productItem.getCurrency());
                        if (store != null) {
                            currentBooking.setStoreLangs(store.getLang());
                        }
                        // A delivery type of 3 in the response opens the courier order screen
                        // marked as a store courier order; any other type returns to the previous
                        // screen.
                        if (response.body()
                                .getDeliveryType() == 3) {

                            openCourierOrder(true);
                        } else {
                            onBackPressed();
                        }

                    } else {
                        AppUtils.showErrorCode(response.body()
                                .getErrorCode(), ProductSpecificationActivity.this);
                        // Error 968 leads to clearCart, which on success adds this item again to
                        // the emptied cart; any other error refetches the cart from the server so
                        // the local state can be rebuilt from it.
                        if (response.body()
                                .getErrorCode() == 968) {
                            clearCart();
                        } else {
                            refreshCart();
                        }
                    }
                }
            }
        });
    }

    // region add item to cart

    private void addItemToCart() {
        // set destination lat long
        currentBooking.setDeliveryLatLng(currentBooking.getCurrentLatLng());
        // Builds one cart line from the current selections and quantity, then replaces the line
        // being edited, merges it into a group with the same product id, or starts a new group;
        // each path recomputes totals and sends the cart. Before that, the delivery point is reset
        // to the current location and address.
        currentBooking.setDeliveryAddress(currentBooking.getCurrentAddress());
        // Only selected options are copied: each specification is reduced to a new one holding
        // just its selected sub-items and their summed price, and one with nothing selected is
        // left out. For example, Size with Large at 2.0 and Extras with Cheese 1.0 and Bacon 1.5
        // give two copies priced 2.0 and 2.5 and a totalSpecificationPrice of 4.5.
        ArrayList<Specifications> selectedSpecifications = new ArrayList<>();
        AppUtils.showProgress(ProductSpecificationActivity.this, false);
        double totalSpecificationPrice = 0;
        for (Specifications specification : specifications) {
            ArrayList<SpecificationSubItem> selectedItems = new ArrayList<>();
            double specificationPrice = 0;
            for (SpecificationSubItem item : specification.getList()) {
                if (item.isIsDefaultSelected()) {
                    specificationPrice += item.getPrice();
                    totalSpecificationPrice += item.getPrice();
                    selectedItems.add(item);
                }
            }
            if (!selectedItems.isEmpty()) {
                Specifications selectedSpecification = new Specifications();
                selectedSpecification.setList(selectedItems);
                selectedSpecification.setName(specification.getName());
                selectedSpecification.setPrice(specificationPrice);
                selectedSpecification.setType(specification.getType());
                selectedSpecification.setUniqueId(specification.getUniqueId());
                selectedSpecifications.add(selectedSpecification);
            }
        }
        CartProductItems cartProductItem = new CartProductItems();
        cartProductItem.setItemId(productItem.getId());
        cartProductItem.setUniqueId(productItem.getUniqueId());
        cartProductItem.setItemName(productItem.getName());
        cartProductItem.setQuantity(quantity);
        cartProductItem.setImageUrl(productItem.getImageUrl());
        cartProductItem.setDetails(productItem.getDetails());
        cartProductItem.setSpecifications(selectedSpecifications);
        cartProductItem.setTotalSpecificationPrice(totalSpecificationPrice);
        cartProductItem.setItemPrice(productItem.getPrice());
        cartProductItem.setItemNote(noteEditText.getText()
                .toString());
        // totalPrice already includes the quantity, while the total price set just below is per
        // unit: item price plus option prices.
        cartProductItem.setTotalItemAndSpecificationPrice(totalPrice);
        // Tax rate: the item's own total tax when the store is unknown or uses per-item tax,
        // otherwise the store's total tax.
        cartProductItem.setTax(store == null || store.isUseItemTax() ? productItem.getTotalTax() : store.getTotalTaxes());
        cartProductItem.setTotalPrice(cartProductItem.getItemPrice() + cartProductItem.getTotalSpecificationPrice());
        // Tax is worked out per unit, then multiplied by quantity. With price 10, options 2, rate
        // 10 and quantity 3, tax on top gives 1.0 + 0.2 = 1.2 per unit and 3.6 in all; tax
        // included gives about 0.909 + 0.182 = 1.091 per unit and about 3.27 in all.
        cartProductItem.setItemTax(calculateTax(productItem.getPrice(), cartProductItem.getTax()));
        cartProductItem.setTotalSpecificationTax(calculateTax(totalSpecificationPrice, cartProductItem.getTax()));
        cartProductItem.setTotalTax(cartProductItem.getItemTax() + cartProductItem.getTotalSpecificationTax());
        cartProductItem.setTotalItemTax(cartProductItem.getTotalTax() * cartProductItem.getQuantity());
        cartProductItem.setTaxesDetails(productItem.getTaxesDetails());

        // An update replaces the line at its saved section and index, takes the old line's price and
        // tax out of the group's totals and adds the new one's, then resends the whole group to the
        // server.
        if (isUpdatingItem()) {
            // updateItemSection and updateItemIndex must still point at the edited line in the
            // current cart; List.set returns the old line so its totals can be subtracted.
            CartProducts updatedProducts = currentBooking.getCartProductWithSelectedSpecificationList()
                    .get(updateItemSection);
            CartProductItems replacedItem = updatedProducts.getItems()
                    .set(updateItemIndex, cartProductItem);
            // For example, a group at 50 whose old line was 20 and whose new line totals 30 ends
            // at 60.
            updatedProducts.setTotalProductItemPrice(updatedProducts.getTotalProductItemPrice() - replacedItem.getTotalItemAndSpecificationPrice() + totalPrice);
            updatedProducts.setTotalItemTax(updatedProducts.getTotalItemTax() - replacedItem.getTotalItemTax() + cartProductItem.getTotalItemTax());
            updateCartTotals();
            addCartProductToCart(currentBooking.getCartProductWithSelectedSpecificationList()
                    .get(updateItemSection));
        } else {
            // productItem is recorded once in the list of items with all specifications; contains
            // decides whether it is already there.
            if (!currentBooking.getCartProductItemWithAllSpecificationList()
                    .contains(productItem)) {
                currentBooking.setCartProductItemWithAllSpecificationList(productItem);
                updateCartTotals();
            }

            // addItemToExistingCart sends the request itself when it merges; only when no group
            // has this product id is a new group built and sent here.
            if (!addItemToExistingCart(cartProductItem)) {
                ArrayList<CartProductItems> productItems = new ArrayList<>();
                productItems.add(cartProductItem);
                CartProducts cartProducts = new CartProducts();
                cartProducts.setItems(productItems);
                cartProducts.setProductId(productItem.getProductId());
                cartProducts.setProductName(productDetail.getName());
                cartProducts.setUniqueId(productDetail.getUniqueId());
                cartProducts.setTotalProductItemPrice(totalPrice);
                cartProducts.setTotalItemTax(cartProductItem.getTotalItemTax());
                currentBooking.setCartProduct(cartProducts);
                // The cart's store becomes this item's store, which handleAddToCartClick compares
                // against on a later add.
                currentBooking.setSelectedStoreId(productItem.getStoreId());
                updateCartTotals();
                addCartProductToCart(cartProducts);
            }
        }
    }
    // endregion

    // region add item to order edit

    private void addItemToOrderEdit() {

        // Same line building as addItemToCart, but against the OrderEdit singleton: no progress
        // dialog, no totals update and no server request, and the screen closes at the end.
        ArrayList<Specifications> selectedSpecifications = new ArrayList<>();

        double totalSpecificationPrice = 0;
        for (Specifications specification : specifications) {
            ArrayList<SpecificationSubItem> selectedItems = new ArrayList<>();
            double specificationPrice = 0;
            for (SpecificationSubItem item : specification.getList()) {
                if (item.isIsDefaultSelected()) {
                    specificationPrice += item.getPrice();
                    totalSpecificationPrice += item.getPrice();

                    selectedItems.add(item);
                }
            }
            if (!selectedItems.isEmpty()) {
                Specifications selectedSpecification = new Specifications();
                selectedSpecification.setList(selectedItems);
                selectedSpecification.setName(specification.getName());
                selectedSpecification.setPrice(specificationPrice);
                selectedSpecification.setType(specification.getType());
                selectedSpecification.setUniqueId(specification.getUniqueId());
                selectedSpecifications.add(selectedSpecification);
            }
        }
        CartProductItems cartProductItem = new CartProductItems();
        cartProductItem.setItemId(productItem.getId());
        cartProductItem.setUniqueId(productItem.getUniqueId());
        cartProductItem.setItemName(productItem.getName());
        cartProductItem.setQuantity(quantity);
        cartProductItem.setImageUrl(productItem.getImageUrl());
        cartProductItem.setDetails(productItem.getDetails());
        cartProductItem.setSpecifications(selectedSpecifications);
        cartProductItem.setTotalSpecificationPrice(totalSpecificationPrice);
        cartProductItem.setItemPrice(productItem.getPrice());
        cartProductItem.setItemNote(noteEditText.getText()
                .toString());
        cartProductItem.setTotalItemAndSpecificationPrice(totalPrice);
        cartProductItem.setTax(store == null || store.isUseItemTax() ? productItem.getTotalTax() : store.getTotalTaxes());
        cartProductItem.setTotalPrice(cartProductItem.getItemPrice() + cartProductItem.getTotalSpecificationPrice());
        cartProductItem.setItemTax(calculateTax(productItem.getPrice(), cartProductItem.getTax()));
        cartProductItem.setTotalSpecificationTax(calculateTax(totalSpecificationPrice, cartProductItem.getTax()));
        cartProductItem.setTotalTax(cartProductItem.getItemTax() + cartProductItem.getTotalSpecificationTax());
        cartProductItem.setTotalItemTax(cartProductItem.getTotalTax() * cartProductItem.getQuantity());
        cartProductItem.setTaxesDetails(productItem.getTaxesDetails());

        // Editing swaps the line at the saved section and index in place.
        if (isUpdatingItem()) {
            OrderEdit
                    .getInstance()
                    .getOrderEditedProductWithSelectedSpecificationList().get(updateItemSection)
                    .getItems()
                    .set(updateItemIndex, cartProductItem);

        } else {
            if (!OrderEdit.getInstance().getOrderEditedProductItemWithAllSpecificationList()
                    .contains(productItem)) {
                OrderEdit.getInstance().setOrderEditedProductItemWithAllSpecificationList(productItem);
            }

            // A matching product id merges the line into that edited group; otherwise a new group
            // holding just this line is appended.
            if (!addItemToExistingOrderEdit(cartProductItem)) {
                ArrayList<CartProductItems> productItems = new ArrayList<>();
                productItems.add(cartProductItem);
                CartProducts cartProducts = new CartProducts();
                cartProducts.setItems(productItems);
                cartProducts.setProductId(productItem.getProductId());
                cartProducts.setProductName(productDetail.getName());
                cartProducts.setUniqueId(productDetail.getUniqueId());
                cartProducts.setTotalProductItemPrice(totalPrice);
                cartProducts.setTotalItemTax(cartProductItem.getTotalItemTax());
                OrderEdit.getInstance().getOrderEditedProductWithSelectedSpecificationList().add(cartProducts);

            }
        }
        // Returns to the previous screen whether the line was added, merged or replaced.
        onNavigateBack();
    }
    // endregion

    private void handleAddToCartClick() {
        // Empty cart: add directly. Cart from another store: ask before clearing, except with
        // delivery type "3", which clears without asking. Same store: type "3" clears the cart,
        // otherwise the line is added. A successful clear adds the line afterwards, so every
        // branch except a cancelled dialog or a failed request leads to addItemToCart.
        if (cartItemCount == 0) {
            addItemToCart();
        } else if (!TextUtils.equals(currentBooking.getSelectedStoreId(), productItem.getStoreId())) {
            if (!deliveryType.equals(String.valueOf(3))) {
                showOtherStoreDialog();
            } else {
                clearCart();
            }

        } else {
            if (deliveryType.equals(String.valueOf(3))) {
                clearCart();
            } else {
                addItemToCart();
            }

        }
    }

    private void initSpecifications() {
        // Counts the required specifications and the default-selected sub-items of each one,
        // adding to requiredCount and to each selectedCount without resetting them first, then
        // stores the range hint text on each specification.
        for (Specifications specification : specifications) {
            if (specification.isRequired()) {
                requiredCount++;
            }
            for (SpecificationSubItem item : specification.getList()) {
                if (item.isIsDefaultSelected()) {
                    specification.setSelectedCount(specification.getSelectedCount() + 1);
                }
            }
            specification.setChooseMessage(
                    buildChooseMessage(specification.getRange(), specification.getMaxRange()));
        }
    }

    private void decreaseQuantity() {
        // Quantity never drops below 1; each change refreshes the displayed number and the price,
        // which is multiplied by quantity.
        if (quantity > 1) {
            quantity--;
            setQuantityText(quantity);
            updateTotalPrice();
        }
    }

    private void updateDotsSelection(int position) {
        // Called on every scroll step with the leftmost visible page; all bullets are greyed and
        // the one at position is highlighted. With no bullets built (one image or none) it does
        // nothing; position must be below the bullet count.
        if (dotsLayout.getChildCount() > 0) {
            for (int i = 0; i < dotsLayout.getChildCount(); i++) {
                TextView dot = (TextView) dotsLayout.getChildAt(i);
                dot.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_label_dark, null));
            }
            TextView selectedDot = (TextView) dotsLayout.getChildAt(position);
            selectedDot.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_tag_dark, null));
        }
    }

    private void updateDialogDotsSelection(int position) {
        // Mirror of updateDotsSelection for the full-screen dialog's bullets.
        if (dialogDotsLayout.getChildCount() > 0) {
            for (int i = 0; i < dialogDotsLayout.getChildCount(); i++) {
                TextView dot = (TextView) dialogDotsLayout.getChildAt(i);
                dot.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_label_dark, null));
            }
            TextView selectedDot = (TextView) dialogDotsLayout.getChildAt(position);
            selectedDot.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_tag_dark, null));
        }
    }

    private void refreshCart() {
        // Called when adding returns an error other than 968; fetches the cart with the common
        // parameters so the local cart can be rebuilt from the server's copy.
        AppUtils.showProgress(this, false);
        Call<CartResponse> getCart = ApiClient
                .getRetrofit()
                .create(ApiInterface.class)
                .getCart(ApiClient.createJsonBody(getCommonParams()));
        getCart.enqueue(new retrofit2.Callback<CartResponse>() {
            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                AppLog.logThrowable("HOME_FRAGMENT", t);
                AppUtils.dismissProgress();
            }

            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                AppUtils.dismissProgress();
                if (parseContent.checkResponse(response) && response.body()
                        .isSuccess()) {
                    // deliveryType is overwritten from every successful cart response, "" when it
                    // has none. Type "3" clears the cart, which re-adds the current item, instead
                    // of parsing it.
                    deliveryType = response.body()
                            .getDeliveryType() != null ? response.body()
                            .getDeliveryType() : "";
                    if (response.body()
                            .getDeliveryType() != null && response.body()
                            .getDeliveryType()
                            .equals(String.valueOf(3))) {
                        clearCart();
                    } else {
                        // parseCart handles the body; updateCartCount then recounts lines from
                        // currentBooking and passes the count to setToolbarCartCount.
                        parseContent.parseCart(response);
                        updateCartCount();
                    }

                }
            }
        });
    }

    private String buildChooseMessage(int range, int maxRange) {
        // Picks the hint for a specification's selection range. Range 1 with maxRange 0 gives
        // text_choose with 1; range 1 with maxRange 3 gives text_choose_to with both values; range
        // 0 with maxRange 2 gives text_choose_up_to with 2. Both 0, or negative values, give an
        // empty message. A maxRange of 0 means no upper limit, matching updateTotalPrice.
        String message = "";
        if (maxRange == 0 && range > 0) {
            message = getResources().getString(R.string.text_choose, range);
        } else if (range > 0 && maxRange > 0) {
            message = getResources().getString(R.string.text_choose_to, range, maxRange);
        } else if (range == 0 && maxRange > 0) {
            message = getResources().getString(R.string.text_choose_up_to, maxRange);
        }
        return message;
    }

    // tax contained in the price when the store includes tax, otherwise tax added on top
    private double calculateTax(double value, double taxValue) {
        // With rate 10, a tax-included value of 110 yields 110 - 11000/110 = 10, and a value of
        // 100 taxed on top yields 100 * 10 * 0.01 = 10. The store flag decides the formula; with
        // no store the tax is added on top.
        if (store != null && store.isTaxIncluded()) {
            return value - (value * 100 / (taxValue + 100));
        } else {
            return value * taxValue * 0.01d;
        }
    }

    private void increaseQuantity() {
        // No upper limit is applied here; the price is recomputed for the new quantity.
        quantity++;
        setQuantityText(quantity);
        updateTotalPrice();
    }

    private void setupAppBarListener() {
        // Created on the main thread in onCreate, so the no-argument constructor ties it to the
        // main looper and the toolbar changes run there. Message 1 gives the collapsed look, with
        // the themed title colour and a solid background; message 2 restores the transparent title
        // and background.
        Handler toolbarHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        toolbarTitle.setTextColor(AppTheme.getTextColor(ProductSpecificationActivity.this));
                        toolbarBackButton.setImageDrawable(AppCompatResources.getDrawable(ProductSpecificationActivity.this, R.drawable.ic_left_arrow));
                        toolbar.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppTheme.isDarkTheme(
                                ProductSpecificationActivity.this) ? R.color.color_app_bg_dark :
                                R.color.color_app_bg_light, null));
                        break;
                    case 2:
                        toolbarTitle.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, null));
                        toolbarBackButton.setImageDrawable(AppCompatResources.getDrawable(ProductSpecificationActivity.this, R.drawable.ic_left_arrow));
                        toolbarTitle.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, null));
                        toolbar.setBackground(AppCompatResources.getDrawable(ProductSpecificationActivity.this, R.drawable.toolbar_transparent_2));
                        break;
                }
            }
        };

        AppBarLayout appBarLayout = findViewById(R.id.specificationAppBarLayout);
        // The total scroll range is cached on the first callback. The bar counts as collapsed when
        // the offset equals minus that range, and message 2 is sent only when leaving that state,
        // so ordinary scrolling while expanded sends nothing. With a range of 400, an offset of
        // -400 sends 1, and a later offset of -399 sends 2.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isCollapsed = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    toolbarHandler.sendEmptyMessage(1);
                    isCollapsed = true;
                } else if (isCollapsed) {
                    toolbarHandler.sendEmptyMessage(2);
                    isCollapsed = false;
                }
            }
        });
    }

    private void setupCollapsingToolbar() {
        // The built-in collapsing title is turned off, and both scrims use the app theme colour.
        collapsingToolbar.setTitleEnabled(false);
        collapsingToolbar.setContentScrimColor(ResourcesCompat.getColor(getResources(), R.color.color_app_theme, null));
        collapsingToolbar.setStatusBarScrimColor(ResourcesCompat.getColor(getResources(), R.color.color_app_theme, null));
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.expandedappbar);
    }

    private void setupAutoScrollHandler() {
        // nextPage starts at 0, so the first tick, which the executor fires at once, shows the
        // first image. With one page or none, the first tick stops the executor.
        autoScrollHandler = new Handler() {
            int nextPage = 0;

            @Override
            public void handleMessage(Message msg) {
                if (imageViewPager.getAdapter().getCount() > 1) {
                    imageViewPager.setCurrentItem(nextPage, true);
                    // The next page wraps to 0 after the last page. For example, with 3 pages
                    // and current item 2, the next page is 0.
                    nextPage = imageViewPager.getAdapter().getCount() == imageViewPager.getCurrentItem() + 1 ? 0 : imageViewPager.getCurrentItem() + 1;
                } else {
                    stopImageAutoScroll();
                }
            }
        };
    }

    private void setupImageViewPager() {
        // Bullets are built for page 0 before the adapter is set, and scrolling then keeps the
        // highlight in step with the pager.
        setImageDots(0);
        ProductImagePagerAdapter adapter = new ProductImagePagerAdapter(ProductSpecificationActivity.this, productItem.getImageUrl(), R.layout.item_image, true);
        imageViewPager.setAdapter(adapter);

        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateDotsSelection(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private boolean isUpdatingItem() {
        // Any index of 0 or more means edit mode. Bundle.getInt yields 0 for a missing key, so a
        // caller adding a new line must pass -1 for "update_item_index".
        return updateItemIndex > -1;
    }

    // region add existing to cart
    private boolean addItemToExistingCart(CartProductItems cartProductItem) {
        // Merges into the first group whose product id equals this item's: the line is appended,
        // its price and tax are added to the group's totals, the cart totals are recomputed and
        // the whole cart is sent. Returns false with nothing changed when no group matches, as in
        // an empty cart. For example, a group at 12 with tax 1.2 plus a line of 8 with tax 0.8
        // becomes 20 with tax 2.0.
        for (CartProducts cartProducts : currentBooking
                .getCartProductWithSelectedSpecificationList()) {
            if (TextUtils.equals(cartProducts.getProductId(), productItem.getProductId())) {
                cartProducts.getItems()
                        .add(cartProductItem);
                cartProducts.setTotalProductItemPrice(cartProducts.getTotalProductItemPrice() + totalPrice);
                cartProducts.setTotalItemTax(cartProducts.getTotalItemTax() + cartProductItem.getTotalItemTax());
                updateCartTotals();
                addCartProductToCart(cartProducts);
                return true;
            }
        }
        return false;
    }
    // endregion

    private boolean addItemToExistingOrderEdit(CartProductItems cartProductItem) {

        // Same merge rule applied to the OrderEdit groups, without recomputing totals or sending
        // any request.
        for (CartProducts orderEditedProducts : OrderEdit
                .getInstance()
                .getOrderEditedProductWithSelectedSpecificationList()) {
            if (TextUtils.equals(orderEditedProducts.getProductId(), productItem.getProductId())) {
                orderEditedProducts.getItems().add(cartProductItem);
                orderEditedProducts.setTotalProductItemPrice(orderEditedProducts
                        .getTotalProductItemPrice()
                        + totalPrice);
                orderEditedProducts.setTotalItemTax(orderEditedProducts.getTotalItemTax()
                        + cartProductItem.getTotalItemTax());

                return true;
            }
        }
        return false;
    }

    private void readIntentExtras() {
        // Reads every extra the screen needs; the store extra must be present because its id is
        // read right away. noteEditText must already be bound, because edit mode fills it with the
        // item's instruction; edit mode also takes the quantity from the item.
        if (getIntent() != null) {
            Bundle intentExtras = getIntent().getExtras();
            updateItemIndex = intentExtras.getInt("update_item_index");
            updateItemSection = intentExtras.getInt("update_item_index_section");
            productItem = intentExtras.getParcelable("product_item");
            productDetail = intentExtras.getParcelable("product_detail");
            store = intentExtras.getParcelable("selected_store");
            storeIndex = intentExtras.getInt("STORE_INDEX");
            storeId = store.getId();

            if (isUpdatingItem()) {
                quantity = productItem.getQuantity();
                noteEditText.setText(productItem.getInstruction());
            }
            isOrderChange = intentExtras.getBoolean("is_order_change", false);
        }
    }

    private void bindProductDetails() {
        // specifications must be set before initSpecifications and updateTotalPrice, which both
        // iterate it, and updateTotalPrice also needs the requiredCount that initSpecifications
        // produces. The cast requires productItem's list to be an ArrayList.
        nameTextView.setText(productItem.getName());
        descriptionTextView.setText(productItem.getDetails());
        specifications = productItem.getSpecifications();
        setTotalPriceText(productItem.getPrice());
        initSpecifications();
        updateTotalPrice();
        specificationAdapter = new SpecificationAdapter(ProductSpecificationActivity.this,
                (ArrayList<Specifications>) specifications);
        specificationRecyclerView.setLayoutManager(new LinearLayoutManager(ProductSpecificationActivity.this));
        specificationRecyclerView.setNestedScrollingEnabled(false);
        specificationRecyclerView.setAdapter(specificationAdapter);
        scrollView.getParent()
                .requestChildFocus(scrollView, scrollView);
    }

    private void showOtherStoreDialog() {
        // The left button just closes the dialog; the right button clears the cart, and a
        // successful clear adds this item to the emptied cart.
        new CustomAlertDialog(this, getResources().getString(R.string.text_attention), getResources().getString(R.string.msg_other_store_item_in_cart), getResources().getString(R.string.text_cancel), getResources().getString(R.string.text_ok)) {
            @Override
            public void onLeftClick() {
                dismiss();
            }

            @Override
            public void onRightClick() {
                clearCart();
                dismiss();
            }
        }.show();
    }

    private void setTotalPriceText(Double price) {
        // Prefixes the currency symbol to the price formatted by parseContent's formatter.
        String priceTag = productItem.getCurrency()
                + parseContent.priceFormat.format(price);
        amountTextView.setText(priceTag);
    }

    private void updateCartCount() {
        // Counts lines, not units: groups holding 2 lines and 1 line give 3 whatever their
        // quantities. The count goes to the toolbar and is used by handleAddToCartClick.
        cartItemCount = 0;
        for (CartProducts cartProducts : currentBooking
                .getCartProductWithSelectedSpecificationList()) {
            cartItemCount += cartProducts.getItems()
                    .size();
        }
        setToolbarCartCount(cartItemCount);
    }

    private void setQuantityText(int quantity) {
        quantityTextView.setText(String.valueOf(quantity));
    }

    private void setupTransition() {
        // requestFeature must run before setContentView, which is why onCreate calls this first;
        // the inflated transition is used for the entering shared element.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Transition transition = TransitionInflater.from(this)
                .inflateTransition(R.transition.slide_and_changebounds);
        getWindow().setSharedElementEnterTransition(transition);
    }

    private void mergeSpecifications(List<Specifications> receivedSpecifications) {
        // The server's list becomes productItem's specifications. For each received specification
        // matched by unique id to a local one, each received sub-item takes its selected flag from
        // the local sub-item with the same id; unmatched ones keep the server's flags. For
        // example, if Large is selected locally and the server sends it unselected, the merged
        // list has Large selected, keeping the choices passed in with productItem.
        List<Specifications> specifications = productItem.getSpecifications();
        for (Specifications receivedSpecification : receivedSpecifications) {

            for (Specifications specification : specifications) {

                if (receivedSpecification.getUniqueId() == specification.getUniqueId()) {
                    List<SpecificationSubItem> subItems = specification.getList();
                    for (SpecificationSubItem receivedSubItem : receivedSpecification.getList()) {
                        for (SpecificationSubItem subItem : subItems) {
                            if (receivedSubItem.getUniqueId() == subItem.getUniqueId()) {
                                receivedSubItem.setIsDefaultSelected(subItem.isIsDefaultSelected());
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
        productItem.setSpecifications(receivedSpecifications);
    }

    private void updateAddToCartButton() {
        // Runs once in onCreate, before the specifications response sets deliveryType, so
        // deliveryType is not "3" at that point and the cart path shows add-to-cart;
        // loadSpecifications switches to checkout later if needed. Edit mode shows a fixed Update
        // Cart label, and order-change mode hides the cart icon and shows add-to-order.
        if (!isOrderChange) {
            cartIconView.setVisibility(View.VISIBLE);
            if (isUpdatingItem()) {
                addToCartTextView.setText("Update Cart");
            } else {
                if (!deliveryType.equals("3")) {
                    amountTextView.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    addToCartTextView.setVisibility(View.VISIBLE);
                    addToCartTextView.setText(getString(R.string.text_add_to_cart));
                } else {
                    addToCartTextView.setVisibility(View.VISIBLE);
                    addToCartTextView.setText(getString(R.string.text_checkout));
                    amountTextView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                }
            }
        } else {

            addToCartTextView.setText(getString(R.string.text_add_to_order));
            cartIconView.setVisibility(View.GONE);
        }
    }

    protected void clearCart() {
        // Asks the server to clear the cart by id. On success the local cart is emptied, the count
        // refreshed and addItemToCart called, so every successful clear is followed by adding the
        // current line. A failure response shows its error only when the code is not 0.
        AppUtils.showProgress(this, false);
        ApiInterface apiInterface = ApiClient.getRetrofit()
                .create(ApiInterface.class);
        JSONObject dataObject = getCommonParams();
        try {
            dataObject.put("cart_id", currentBooking.getCartId());
            Call<IsSuccessResponse> clear = apiInterface.clearCart(ApiClient.createJsonBody(dataObject));
            clear.enqueue(new retrofit2.Callback<IsSuccessResponse>() {
                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    AppLog.logThrowable("PRODUCT_SPE_ACTIVITY", t);
                    AppUtils.dismissProgress();
                }

                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    AppUtils.dismissProgress();
                    if (parseContent.checkResponse(response)) {
                        if (response.body()
                                .isSuccess()) {
                            currentBooking.clearCart();
                            updateCartCount();
                            // The cleared cart holds no line to update, so the item is added anew.
                            updateItemIndex = updateItemSection = -1;
                            addItemToCart();
                        } else if (response.body()
                                .getErrorCode() != 0) {
                            AppUtils.showErrorCode(response.body()
                                    .getErrorCode(), ProductSpecificationActivity.this);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            AppLog.logException(ProductSpecificationActivity.class.getSimpleName(), e);
        }
    }

    protected void loadSpecifications() {
        // Loads the item's specifications through a Retrofit client built for the store's
        // language. On success, a delivery type of "3" is stored and the button switched to
        // checkout, while other types only show the price, divider and button. The received list
        // is merged with the local choices before binding, because bindProductDetails reads
        // productItem's specifications.
        AppUtils.showProgress(this, false);

        ApiInterface apiInterface = new ApiClient().createRetrofitWithLanguage(storeIndex)
                .create(ApiInterface.class);
        JSONObject dataObject = getCommonParams();
        try {
            dataObject.put("store_id", storeId);
            dataObject.put("item_id", productItem.getId());
            Call<SpecificationsResponse> getSpecifications = apiInterface.getItemSpecificationlist(ApiClient.createJsonBody(dataObject));
            getSpecifications.enqueue(new retrofit2.Callback<SpecificationsResponse>() {

                @Override
                public void onFailure(Call<SpecificationsResponse> call, Throwable t) {
                    AppLog.logThrowable("PRODUCT_SPE_ACTIVITY", t);
                    AppUtils.dismissProgress();
                }

                @Override
                public void onResponse(Call<SpecificationsResponse> call, Response<SpecificationsResponse> response) {
                    if (parseContent.checkResponse(response)) {
                        AppUtils.dismissProgress();
                        if (response.body()
                                .isSuccess()) {
                            if (response.body()
                                    .getDeliveryType() != null && response.body()
                                    .getDeliveryType()
                                    .equals("3")) {
                                addToCartTextView.setVisibility(View.VISIBLE);
                                deliveryType = response.body()
                                        .getDeliveryType();
                                amountTextView.setVisibility(View.VISIBLE);
                                dividerView.setVisibility(View.VISIBLE);
                                addToCartTextView.setText(getResources().getString(R.string.text_checkout));
                            } else {
                                addToCartTextView.setVisibility(View.VISIBLE);
                                amountTextView.setVisibility(View.VISIBLE);
                                dividerView.setVisibility(View.VISIBLE);
                            }

                            mergeSpecifications(response.body()
                                    .getSpecifications());
                            bindProductDetails();
                        } else {
                            AppUtils.showErrorCode(response.body()
                                    .getErrorCode(), ProductSpecificationActivity.this);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            AppLog.logException(ProductSpecificationActivity.class.getSimpleName(), e);
            AppUtils.dismissProgress();
        }
    }

    public void openCourierOrder(boolean isStoreCourier) {
        // The flag tells the courier screen whether this is a store courier order; the add-to-cart
        // success path passes true.
        Intent intent = new Intent(this, CourierOrderActivity.class);
        intent.putExtra("isStoreCourierOrder", isStoreCourier);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void bindViews() {
        // Must run after setContentView and before any method that touches these views;
        // readIntentExtras already writes to noteEditText.
        collapsingToolbar = findViewById(R.id.specificationCollapsingToolBar);
        descriptionTextView = findViewById(R.id.tvCollapsingProductDescription);
        nameTextView = findViewById(R.id.tvCollapsingProductName);
        specificationRecyclerView = findViewById(R.id.rcvSpecificationItem);
        increaseButton = findViewById(R.id.btnIncrease);
        decreaseButton = findViewById(R.id.btnDecrease);
        quantityTextView = findViewById(R.id.tvItemQuantity);
        addToCartLayout = findViewById(R.id.llAddToCart);
        amountTextView = findViewById(R.id.tvItemAmount);
        imageViewPager = findViewById(R.id.imageViewPager);
        dotsLayout = findViewById(R.id.llDots);
        scrollView = findViewById(R.id.scrollView);
        noteEditText = findViewById(R.id.etAddNote);
        maxQuantityTextView = findViewById(R.id.tvMaxQuantity);
        addToCartTextView = findViewById(R.id.tvAddToCart);
        dividerView = findViewById(R.id.view1);
        AppUtils.setStartBackground(this, increaseButton);
        AppUtils.setEndBackground(this, decreaseButton);
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    public void updateCartTotals() {
        // Recomputes currentBooking's two totals from every line. With lines priced 20 and 10 and
        // line taxes 2 and 1, the totals are 27 and 30 when currentBooking includes tax, and 30
        // and 30 otherwise.
        double totalCartAmount = 0.0;
        double totalCartAmountWithoutTax = 0.0;
        for (CartProducts cartProducts : currentBooking
                .getCartProductWithSelectedSpecificationList()) {
            for (CartProductItems item : cartProducts.getItems()) {
                totalCartAmount += item.getTotalItemAndSpecificationPrice();
                totalCartAmountWithoutTax += item.getTotalItemAndSpecificationPrice();
                if (currentBooking.isTaxIncluded()) {
                    totalCartAmount -=  item.getTotalItemTax();
                }
            }
        }
        currentBooking.setTotalCartAmount(totalCartAmount);
        currentBooking.setTotalCartAmountWithoutTax(totalCartAmountWithoutTax);
    }

    public void updateTotalPrice() {
        // The unit price is the item price plus each selected option price, multiplied by quantity
        // at the end. For example, price 5 with options 1 and 0.5 at quantity 2 gives 13.
        totalPrice = productItem.getPrice();
        int count = 0;
        for (Specifications specification : specifications) {
            for (SpecificationSubItem item : specification.getList()) {
                if (item.isIsDefaultSelected()) {
                    totalPrice += item.getPrice();
                }
            }
            // A required specification counts as satisfied when its count is not 0, reaches range,
            // and maxRange is 0 (no limit) or not exceeded. With range 1 and maxRange 2, counts 1
            // and 2 satisfy it, while 0 and 3 do not. The stored selectedCount is used, not the
            // flags.
            if (specification.isRequired() && specification.getSelectedCount() >= specification.getRange() && (specification.getMaxRange() == 0 || specification.getSelectedCount() <= specification.getMaxRange())) {
                if (specification.getSelectedCount() != 0) {
                    count++;
                }
            }
        }
        // The add button is live only when every required specification is satisfied, so a product
        // with none required is always live. Otherwise its listener is removed and it is dimmed to
        // half opacity.
        if (count == requiredCount) {
            addToCartLayout.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Routes to onClick, which dispatches on the llAddToCart id.
                    ProductSpecificationActivity.this.onClick(view);
                }
            });
            addToCartLayout.setAlpha(1.0f);
        } else {
            addToCartLayout.setOnClickListener(null);
            addToCartLayout.setAlpha(0.5f);
        }
        totalPrice = totalPrice * quantity;
        setTotalPriceText(totalPrice);
    }

    public void selectSpecificationItem(int specificationPosition, int itemPosition, int selectedOptionCount) {
        // Single-choice selection: every option in the specification is cleared, the chosen one is
        // set, and selectedCount is fixed at 1. The adapter redraws from this position on, and the
        // price and button state are recomputed.
        List<SpecificationSubItem> items = specifications.get(specificationPosition).getList();
        for (SpecificationSubItem item : items) {
            item.setIsDefaultSelected(false);
        }
        items.get(itemPosition)
                .setIsDefaultSelected(true);
        specifications.get(specificationPosition).setSelectedCount(1);
        specificationAdapter.notifyItemRangeChanged(specificationPosition, specificationAdapter.getItemCount());
        updateTotalPrice();
    }

    public void showImageDialog(int currentItem) {
        // Opens a full-screen dialog pager on the given image. Each call builds a new dialog and
        // replaces the dialog bullet fields, which the dialog's scroll listener then updates.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_item_image);
        dialogDotsLayout = dialog.findViewById(R.id.llDotsDialog);
        dialogImageViewPager = dialog.findViewById(R.id.dialogImageViewPager);
        setDialogImageDots(currentItem);
        ProductImagePagerAdapter adapter = new ProductImagePagerAdapter(ProductSpecificationActivity.this, productItem.getImageUrl(), R.layout.item_image_full, false);
        dialogImageViewPager.setAdapter(adapter);

        dialogImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateDialogDotsSelection(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        dialogImageViewPager.setCurrentItem(currentItem);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // MATCH_PARENT on both sides makes the dialog cover the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow()
                .setAttributes(lp);
        dialog.show();
    }

    protected void setupClickListeners() {
        // The add button is not wired here; updateTotalPrice attaches or removes its listener
        // depending on the required selections.
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
    }

    public void startImageAutoScroll() {
        // The guard stops a second executor from starting when onResume runs again. The executor
        // thread only posts a message every 5 seconds, starting at once, and the handler moves the
        // pager on the main thread.
        if (!isAutoScrolling) {
            autoScrollExecutor = Executors.newSingleThreadScheduledExecutor();
            autoScrollExecutor.scheduleWithFixedDelay(new Runnable() {
                public void run() {
                    Message message = autoScrollHandler.obtainMessage();
                    autoScrollHandler.sendMessage(message);
                }
            }, 0, 5L, TimeUnit.SECONDS);
            isAutoScrolling = true;
        }
    }

    public void stopImageAutoScroll() {
        // Shuts the executor down and waits up to 60 seconds, then forces shutdown and waits
        // again; an interrupt forces shutdown and restores the thread's interrupt flag. The flag
        // is cleared so the next onResume starts a new executor.
        if (isAutoScrolling) {
            autoScrollExecutor.shutdown();
            try {
                if (!autoScrollExecutor.awaitTermination(60L, TimeUnit.SECONDS)) {
                    autoScrollExecutor.shutdownNow();
                    autoScrollExecutor.awaitTermination(60L, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                AppLog.logException(ProductSpecificationActivity.class.getName(), e);
                autoScrollExecutor.shutdownNow();
                Thread.currentThread()
                        .interrupt();
            }
            isAutoScrolling = false;
        }
    }

    @Override
    public void onBackPressed() {
        // If the superclass's back handling throws, the exception is printed and the activity
        // finishes anyway.
        try {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The quantity buttons are wired in setupClickListeners and the add button in
        // updateTotalPrice; the add button goes to OrderEdit in order-change mode and otherwise
        // through the cart checks.
        int id = v.getId();
        if (id == R.id.btnDecrease) {
            decreaseQuantity();
        } else if (id == R.id.btnIncrease) {
            increaseQuantity();
        } else if (id == R.id.llAddToCart) {
            if (isOrderChange) {
                addItemToOrderEdit();
            } else {
                handleAddToCartClick();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the transition feature comes before setContentView, views before
        // intent extras (the note field), extras before anything that reads productItem, and the
        // auto-scroll handler before onResume starts the executor. Price and divider stay hidden
        // until the specifications response shows them.
        super.onCreate(savedInstanceState);
        setupTransition();
        setContentView(R.layout.activity_product_specification);
        initToolBar();
        toolbar.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.toolbar_transparent_2, getTheme()));
        toolbarBackButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_left_arrow, getTheme()));
        toolbarTitle.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, getTheme()));
        bindViews();
        amountTextView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);


        setupClickListeners();
        readIntentExtras();
        setupImageViewPager();
        setupAppBarListener();
        setupCollapsingToolbar();
        setQuantityText(quantity);
        setTitleOnToolBar(productItem.getName());
        setupAutoScrollHandler();
        loadSpecifications();
        updateAddToCartButton();
    }

    @Override
    protected void onPause() {
        // Stops the image executor while the screen is hidden.
        stopImageAutoScroll();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The cart line count is recounted each time the screen comes back, and image auto-scroll
        // restarts.
        super.onResume();
        updateCartCount();
        startImageAutoScroll();
    }
}
