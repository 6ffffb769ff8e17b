/*
 * Drives the home, store and product screens under Robolectric against the test server's JSON
 * data. openStore builds HomeActivity, taps a store row and builds StoreProductActivity from the
 * intent the tap recorded; openProduct reuses that store screen, so it needs openStore first.
 * Tests choose options and quantities, press add-to-cart and compare the server's carts array, the
 * CurrentBooking and OrderEdit singletons, prices and toasts. Several tests change server data or
 * replace endpoints mid-test, making an add fail, so they can check what the app keeps and reads
 * back.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.ProductAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iqdelivery.R;
import com.veldedor.models.datamodels.CartProducts;
import com.veldedor.models.datamodels.Product;
import com.veldedor.models.datamodels.ProductDetail;
import com.veldedor.models.datamodels.ProductItem;
import com.veldedor.models.singleton.CurrentBooking;
import com.veldedor.models.singleton.OrderEdit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.ApiServer;

/** A tall screen shows a store's whole menu. */
@Config(qualifiers = "h900dp")
public class ProductSpecificationActivityTest extends AppScreens {
    /**
     * Set by openStore; opening a second store replaces it, so later openProduct taps go to the
     * newest store.
     */
    private ActivityController<StoreProductActivity> storeScreen;

    /** A store of the home, opened by a tap on its row. */
    private StoreProductActivity openStore(String name) {
        // A new HomeActivity each call; its store list loads asynchronously, so the row is awaited
        // before the tap.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView stores = home.findViewById(R.id.rcvStores);
        waitFor(() -> row(stores, name) != null);
        row(stores, name).performClick();
        // The tap only records the started intent, so the store screen is built from it by hand.
        Intent intent = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        storeScreen = Robolectric.buildActivity(StoreProductActivity.class, intent).setup();
        RecyclerView products = storeScreen.get().findViewById(R.id.rcvStoreProduct);
        waitFor(() -> products.getChildCount() > 0);
        return storeScreen.get();
    }

    /** A product of the open store, opened by a tap (the store shown again), with its options loaded. */
    private ProductSpecificationActivity openProduct(String name) {
        // Cycling pause and resume runs the store screen's resume work after earlier adds, as
        // returning from a product would; the cart count check relies on this.
        StoreProductActivity store = storeScreen.pause().resume().get();
        row(store.findViewById(R.id.rcvStoreProduct), name).performClick();
        return loaded((ProductSpecificationActivity) next(store));
    }

    /** The radio button or checkbox of an option. */
    private static CompoundButton option(Activity product, String name) {
        View row = row(product.findViewById(R.id.rcvSpecificationItem), name);
        CompoundButton radio = row.findViewById(R.id.rbSingleSpecification);
        // Rows of a single choice show the radio button; otherwise the checkbox is the visible
        // control.
        return radio.getVisibility() == View.VISIBLE ? radio : row.findViewById(R.id.rbMultipleSpecification);
    }

    private static String total(Activity product) {
        return ((TextView) product.findViewById(R.id.tvItemAmount)).getText().toString();
    }

    private static void add(Activity product) {
        product.findViewById(R.id.llAddToCart).performClick();
    }

    private JsonObject cart() {
        JsonArray carts = server.data.getAsJsonArray("carts");
        // Only the first cart is read; null when there is none, which tests poll to know the first
        // add arrived.
        return carts.size() == 0 ? null : carts.get(0).getAsJsonObject();
    }

    private JsonArray cartLines(int product) {
        // Index product picks a product group of the cart; each group holds its item lines.
        return cart().getAsJsonArray("products").get(product).getAsJsonObject().getAsJsonArray("items");
    }

    /** A margherita, large, with olives and mushrooms, two of them, added to the cart. */
    private ProductSpecificationActivity addTwoLargeMargheritas() {
        ProductSpecificationActivity product = openProduct("Margherita");
        assertTrue(option(product, "Small").isChecked());
        // Small is preselected at 8000.
        assertEquals("IQD8000.00", total(product));
        option(product, "Olives").performClick();
        option(product, "Mushrooms").performClick();
        option(product, "Peppers").performClick();
        // With olives and mushrooms chosen, a third extra stays unchecked; the two extras raise
        // the total from 8000 to 10500.
        assertFalse(option(product, "Peppers").isChecked());
        assertEquals("IQD10500.00", total(product));
        option(product, "Large").performClick();
        // Choosing Large moves the single size choice off Small.
        waitFor(() -> !option(product, "Small").isChecked());
        product.findViewById(R.id.btnIncrease).performClick();
        // Large adds 3000 to give 13500 per pizza, and the increase makes two: 27000.
        assertEquals("IQD27000.00", total(product));
        ((EditText) product.findViewById(R.id.etAddNote)).setText("No basil");
        add(product);
        // A successful add finishes the product screen.
        waitFor(product::isFinishing);
        return product;
    }

    @Test
    public void aConfiguredProductGoesIntoTheServerCartAndTheCount() {
        logIn();
        openStore("Pizza Roma");
        addTwoLargeMargheritas();

        JsonObject line = cartLines(0).get(0).getAsJsonObject();
        assertEquals("s1", cart().get("store_id").getAsString());
        assertEquals(2, line.get("quantity").getAsInt());
        assertEquals("No basil", line.get("item_note").getAsString());
        assertEquals(27000, line.get("total_item_and_specification_price").getAsDouble(), 0);
        // Peppers is absent because its click was refused.
        assertEquals("[Size: Large, Extras: Olives Mushrooms]", options(line));
        storeScreen.pause().resume();
        // The count is of cart lines, not quantity: two margheritas on one line show 1.
        assertEquals("1", ((TextView) storeScreen.get().findViewById(R.id.tvToolbarCartCount)).getText().toString());

        // a second line of the same product joins its group
        ProductSpecificationActivity lemonade = openProduct("Lemonade");
        // With no option chosen the add button is dimmed and pressing it adds nothing, so the
        // group count stays 1.
        assertEquals(0.5f, lemonade.findViewById(R.id.llAddToCart).getAlpha(), 0);
        add(lemonade);
        assertEquals(1, cart().getAsJsonArray("products").size());
        option(lemonade, "Crushed ice").performClick();
        assertEquals(1f, lemonade.findViewById(R.id.llAddToCart).getAlpha(), 0);
        // Choosing crushed ice enables the button and totals 2250.
        assertEquals("IQD2250.00", total(lemonade));
        add(lemonade);
        // Lemonade belongs to another product group, so it becomes group index 1.
        waitFor(() -> cart().getAsJsonArray("products").size() == 2);
        assertEquals(2250, cartLines(1).get(0).getAsJsonObject().get("total_item_and_specification_price").getAsDouble(), 0);
    }

    /** The options of a cart line, as "specification: choices". */
    private static String options(JsonObject line) {
        List<String> options = new ArrayList<>();
        for (Object each : line.getAsJsonArray("specifications")) {
            JsonObject specification = (JsonObject) each;
            StringBuilder text = new StringBuilder(specification.get("name").getAsString() + ":");
            for (Object choice : specification.getAsJsonArray("list")) {
                text.append(" ").append(((JsonObject) choice).get("name").getAsString());
            }
            options.add(text.toString());
        }
        // List.toString gives the bracketed, comma-separated form, with each specification's
        // choices joined by spaces.
        return options.toString();
    }

    @Test
    public void anotherStoresProductAsksBeforeTheCartIsEmptied() {
        logIn();
        openStore("Pizza Roma");
        addTwoLargeMargheritas();
        openStore("Burger House");
        ProductSpecificationActivity burger = openProduct("Cheeseburger");
        add(burger);
        Dialog ask = dialogAfter(null);
        // Adding from another store while the cart holds the first store's product asks first.
        assertEquals(app.getString(R.string.msg_other_store_item_in_cart), ((TextView) ask.findViewById(R.id.tvDialogAlertMessage)).getText().toString());
        // The left button keeps the cart as it was.
        ask.findViewById(R.id.btnDialogAlertLeft).performClick();
        assertEquals("s1", cart().get("store_id").getAsString());

        add(burger);
        // The right button empties the cart and adds the burger, moving the cart and the selected
        // store to s2.
        dialogAfter(null).findViewById(R.id.btnDialogAlertRight).performClick();
        waitFor(burger::isFinishing);
        assertEquals("s2", cart().get("store_id").getAsString());
        assertEquals(1, cart().getAsJsonArray("products").size());
        assertEquals("Cheeseburger", cartLines(0).get(0).getAsJsonObject().get("item_name").getAsString());
        assertEquals("s2", CurrentBooking.getInstance().getSelectedStoreId());
    }

    @Test
    public void aServerCartOfAnotherStoreIsEmptiedBeforeTheAdd() {
        JsonObject user = logIn();
        // A cart of store s2 for the same user, carrying that user's id.
        JsonObject otherCart = new JsonParser().parse("{\"_id\": \"cart1\", \"store_id\": \"s2\", \"products\": [{\"product_id\": \"s2-g1\"}]}").getAsJsonObject();
        otherCart.add("user_id", user.get("id"));
        server.data.getAsJsonArray("carts").add(otherCart);
        openStore("Pizza Roma");
        addTwoLargeMargheritas();
        // Adding at s1 empties the other store's cart first, with the error_code_968 toast shown,
        // then holds only the margherita line.
        assertEquals(app.getString(R.string.error_code_968), ShadowToast.getTextOfLatestToast());
        assertEquals("s1", cart().get("store_id").getAsString());
        assertEquals(1, cartLines(0).size());
    }

    @Test
    public void anItemTheStoreNoLongerSellsIsRefusedAndTheCartIsReadBack() {
        logIn();
        openStore("Pizza Roma");
        addTwoLargeMargheritas();
        add(openProduct("Four cheese"));
        waitFor(() -> cartLines(0).size() == 2);
        // The four cheese joins the margherita's group, so one group holds 27000 plus 11000.
        assertEquals(27000 + 11000, CurrentBooking.getInstance().getTotalCartAmount(), 0);
        ProductSpecificationActivity lemonade = openProduct("Lemonade");
        option(lemonade, "No ice").performClick();
        // The store's second product group, which the lemonade comes from, is removed before the
        // add.
        server.data.getAsJsonArray("stores").get(0).getAsJsonObject().getAsJsonArray("products").remove(1);
        // The original getCart endpoint is taken from the server's private endpoints map and
        // wrapped so its answers lose delivery_type.
        ApiServer.Endpoint getCart = ((Map<String, ApiServer.Endpoint>) ReflectionHelpers.getField(server, "endpoints")).get("getCart");
        server.on("getCart", request -> {
            JsonObject answer = getCart.answer(request).getAsJsonObject();
            answer.remove("delivery_type");
            return answer;
        });
        add(lemonade);
        // The refused add shows error_code_961 and makes the app read the cart back.
        waitFor(() -> app.getString(R.string.error_code_961).equals(ShadowToast.getTextOfLatestToast()));
        List<CartProducts> cart = CurrentBooking.getInstance().getCartProductWithSelectedSpecificationList();
        waitFor(() -> cart.size() == 1 && cart.get(0).getItems().size() == 2);
        assertEquals(27000 + 11000, cart.get(0).getTotalProductItemPrice(), 0);
        // The read-back cart still has the pizza group's two lines, 38000 in all, and the toolbar
        // counts two lines.
        assertEquals("2", ((TextView) lemonade.findViewById(R.id.tvToolbarCartCount)).getText().toString());
        // the read-back cart had no delivery type: a second try is sent and refused the same way
        add(lemonade);
        waitFor(() -> cart.size() == 1);
        assertEquals(2, cart.get(0).getItems().size());
    }

    @Test
    public void aRetriedAddSavesTheLineAtTheShownPrice() {
        logIn();
        openStore("Pizza Roma");
        add(openProduct("Four cheese"));
        waitFor(() -> cart() != null);
        ProductSpecificationActivity margherita = openProduct("Margherita");
        JsonArray items = server.data.getAsJsonArray("stores").get(0).getAsJsonObject().getAsJsonArray("products")
                .get(0).getAsJsonObject().getAsJsonArray("items");
        // The margherita is removed from the store while its screen is open, so the first add is
        // refused and the cart read back with only the four cheese.
        JsonElement sold = items.remove(0);
        add(margherita);
        waitFor(() -> app.getString(R.string.error_code_961).equals(ShadowToast.getTextOfLatestToast()));
        List<CartProducts> cart = CurrentBooking.getInstance().getCartProductWithSelectedSpecificationList();
        waitFor(() -> cart.size() == 1 && cart.get(0).getItems().size() == 1);
        // Putting the item back lets the retry succeed.
        items.add(sold);
        add(margherita);
        waitFor(margherita::isFinishing);
        assertEquals("IQD8000.00", total(margherita));
        assertEquals(8000, cartLines(0).get(1).getAsJsonObject().get("total_item_and_specification_price").getAsDouble(), 0);
        // The retried line keeps the shown 8000, giving 11000 plus 8000 = 19000 for the group.
        assertEquals(19000, cart.get(0).getTotalProductItemPrice(), 0);
    }

    /** What the cart screen hands on for its first line: the line's product with all its options, this quantity and its note. */
    private Intent lineFromCart(StoreProductActivity store, int quantity) {
        // The cart's first line with all its options, round-tripped through Gson so quantity and
        // instruction can be set as JSON fields and a separate ProductItem built from them.
        ProductItem item = CurrentBooking.getInstance().getCartProductItemWithAllSpecificationList().get(0);
        JsonObject fromCart = new Gson().toJsonTree(item).getAsJsonObject();
        fromCart.addProperty("quantity", quantity);
        fromCart.addProperty("instruction", "No basil");
        // The product detail of the store adapter's first product, the pizza group.
        ProductDetail pizzas = ((Product) ((ProductAdapter) ((RecyclerView) store.findViewById(R.id.rcvStoreProduct)).getAdapter())
                .getProducts().get(0)).getProductDetail();
        // Section 0 and item 0 mark the cart line being updated.
        return new Intent(app, ProductSpecificationActivity.class)
                .putExtra("product_item", new Gson().fromJson(fromCart, ProductItem.class))
                .putExtra("product_detail", pizzas)
                .putExtra("selected_store", store.store)
                .putExtra("update_item_index_section", 0)
                .putExtra("update_item_index", 0);
    }

    @Test
    public void aLineOpenedFromTheCartIsUpdatedAndAnOrderChangeStaysLocal() {
        logIn();
        StoreProductActivity store = openStore("Pizza Roma");
        addTwoLargeMargheritas();
        Intent line = lineFromCart(store, 3);
        ProductSpecificationActivity update = loaded((ProductSpecificationActivity) launch(line));
        assertEquals("Update Cart", ((TextView) update.findViewById(R.id.tvAddToCart)).getText().toString());
        assertEquals("No basil", ((EditText) update.findViewById(R.id.etAddNote)).getText().toString());
        // Three pizzas at 13500 each give 40500.
        assertEquals("IQD40500.00", total(update));
        add(update);
        waitFor(update::isFinishing);
        // The update replaces the line rather than adding one: still one line, now quantity 3.
        assertEquals(1, cartLines(0).size());
        assertEquals(3, cartLines(0).get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals(40500, CurrentBooking.getInstance().getCartProductWithSelectedSpecificationList().get(0).getTotalProductItemPrice(), 0);

        // Marked as an order change with indexes -1, the screen adds to the order being edited and
        // hides the toolbar cart.
        ProductSpecificationActivity change = loaded((ProductSpecificationActivity) launch(line.putExtra("is_order_change", true)
                .putExtra("update_item_index_section", -1).putExtra("update_item_index", -1)));
        assertEquals(app.getString(R.string.text_add_to_order), ((TextView) change.findViewById(R.id.tvAddToCart)).getText().toString());
        assertEquals(View.GONE, change.findViewById(R.id.flToolbarCart).getVisibility());
        add(change);
        waitFor(change::isFinishing);
        List<CartProducts> edited = OrderEdit.getInstance().getOrderEditedProductWithSelectedSpecificationList();
        assertEquals("Pizzas", edited.get(edited.size() - 1).getProductName());
        assertEquals("Margherita", edited.get(edited.size() - 1).getItems().get(0).getItemName());
        // The order change leaves the server cart's single line untouched.
        assertEquals(1, cartLines(0).size());
    }

    @Test
    public void aLineUpdatedForACourierDeliveredStoreIsAddedToTheEmptiedCart() {
        logIn();
        // The first delivery gets delivery_type 3 before the store opens.
        server.data.getAsJsonArray("deliveries").get(0).getAsJsonObject().addProperty("delivery_type", 3);
        StoreProductActivity store = openStore("Pizza Roma");
        add(openProduct("Four cheese"));
        waitFor(() -> cart() != null);
        ProductSpecificationActivity update = loaded((ProductSpecificationActivity) launch(lineFromCart(store, 2)));
        add(update);
        // The update ends with the cart holding a single line at quantity 2.
        waitFor(() -> cartLines(0).get(0).getAsJsonObject().get("quantity").getAsInt() == 2);
        assertEquals(1, cartLines(0).size());
    }

    @Test
    public void aLineLostOnTheWayLeavesTheEarlierLinesOfItsGroup() {
        logIn();
        openStore("Pizza Roma");
        add(openProduct("Four cheese"));
        waitFor(() -> cart() != null);
        ProductSpecificationActivity margherita = openProduct("Margherita");
        // Every add to the server cart now fails as if the connection dropped.
        server.on("addItemInCart", request -> {
            throw new IllegalStateException("connection lost");
        });
        add(margherita);
        // The failed add closes the progress dialog, leaving the local cart with the four cheese
        // alone at 11000.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<CartProducts> cart = CurrentBooking.getInstance().getCartProductWithSelectedSpecificationList();
        assertEquals(1, cart.size());
        assertEquals(1, cart.get(0).getItems().size());
        assertEquals(11000, cart.get(0).getTotalProductItemPrice(), 0);
    }

    @Test
    public void theImagePagerScrollsThroughEveryImage() {
        JsonArray images = new JsonArray();
        for (int image = 1; image <= 5; image++) {
            // Five images give pager pages 0 to 4.
            images.add("items/margherita-" + image + ".png");
        }
        server.data.getAsJsonArray("stores").get(0).getAsJsonObject().getAsJsonArray("products").get(0).getAsJsonObject()
                .getAsJsonArray("items").get(0).getAsJsonObject().add("image_url", images);
        logIn();
        openStore("Pizza Roma");
        ProductSpecificationActivity product = openProduct("Margherita");
        ViewPager pager = product.findViewById(R.id.imageViewPager);
        // The private handler is taken by reflection and fed messages directly, so paging needs no
        // clock.
        Handler autoScroll = ReflectionHelpers.getField(product, "autoScrollHandler");
        int furthest = 0;
        for (int tick = 0; tick < 6; tick++) {
            autoScroll.handleMessage(Message.obtain());
            furthest = Math.max(furthest, pager.getCurrentItem());
        }
        // Six ticks must reach page 4, the last of five, at some point.
        assertEquals(4, furthest);
    }
}
