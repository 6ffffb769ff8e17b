/*
 * Tests the store product screen opened from home's first store. rows gives each list row's texts
 * as one string, such as "Margherita | IQD8000.00". The filter dialog, opened by the toolbar icon,
 * holds a search field and section checkboxes, and applying it rebuilds the list. Tests check the
 * rows, category jumps, category images and taps made while a search is still running.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iqdelivery.R;
import com.veldedor.models.datamodels.ProductItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

public class StoreProductActivityTest extends AppScreens {

    /** The home's first store, opened by a tap. */
    private StoreProductActivity openPizzaRoma() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView stores = home.findViewById(R.id.rcvStores);
        waitFor(() -> stores.getChildCount() > 0);
        stores.getChildAt(0).performClick();
        StoreProductActivity store = (StoreProductActivity) next(home);
        // Products load after the screen opens, so the rows are awaited.
        waitFor(() -> !rows(store).isEmpty());
        return store;
    }

    /** The texts of each row the product list shows. */
    private static List<String> rows(Activity store) {
        return rows((RecyclerView) store.findViewById(R.id.rcvStoreProduct));
    }

    private static Dialog openFilter(StoreProductActivity store) {
        store.findViewById(R.id.ivToolbarRightIcon3).performClick();
        return dialogAfter(null);
    }

    @Test
    public void aStoreShowsItsProductsJumpsToACategoryAndSearches() {
        StoreProductActivity store = openPizzaRoma();
        assertEquals("Pizza Roma", texts(store.toolbar).get(0));
        // The first three rows are the category header and its two pizzas.
        assertEquals(Arrays.asList("Pizzas", "Margherita | IQD8000.00", "Four cheese | IQD11000.00"), rows(store).subList(0, 3));
        RecyclerView categories = store.findViewById(R.id.rcvProductCategory);
        assertEquals(Arrays.asList("Pizzas", "Drinks"), Arrays.asList(texts(categories.getChildAt(0)).get(0), texts(categories.getChildAt(1)).get(0)));

        categories.getChildAt(1).performClick();
        // the list scrolls as far as it goes towards the drinks
        waitFor(() -> !rows(store).contains("Pizzas"));
        // Drinks lands at row 1 rather than 0, since the list cannot scroll further.
        assertEquals(Arrays.asList("Drinks", "Lemonade | Fresh lemons | IQD2000.00 | IQD2500.00"), rows(store).subList(1, 3));
        categories.getChildAt(0).performClick();
        waitFor(() -> rows(store).get(0).equals("Pizzas"));

        Dialog filter = openFilter(store);
        ((EditText) filter.findViewById(R.id.etProductSearch)).setText(" lemon ");
        // The spaces around " lemon " are trimmed: it matches Lemonade, and the reopened dialog
        // shows "lemon".
        filter.findViewById(R.id.btnApplyProductFilter).performClick();
        waitFor(() -> rows(store).equals(Arrays.asList("Drinks", "Lemonade | Fresh lemons | IQD2000.00 | IQD2500.00")));
        assertTrue(!filter.isShowing());

        filter = openFilter(store);
        assertEquals("lemon", ((EditText) filter.findViewById(R.id.etProductSearch)).getText().toString());
        ((EditText) filter.findViewById(R.id.etProductSearch)).setText("");
        RecyclerView sections = filter.findViewById(R.id.rcvFilterList);
        ((CheckBox) sections.getChildAt(0).findViewById(R.id.rbSelectProductFilter)).performClick();
        // With the search cleared and the first section ticked, two rows remain, led by Drinks.
        filter.findViewById(R.id.btnApplyProductFilter).performClick();
        waitFor(() -> rows(store).get(0).equals("Drinks"));
        assertEquals(2, rows(store).size());
    }

    @Test
    public void theToolbarCartOpensTheCart() {
        StoreProductActivity store = openPizzaRoma();
        store.findViewById(R.id.flToolbarCart).performClick();
        assertTrue(next(store) instanceof CartActivity);
    }

    @Test
    public void eachCategoryShowsItsOwnImageAfterScrolling() {
        JsonArray groups = server.data.getAsJsonArray("stores").get(0).getAsJsonObject().getAsJsonArray("product_groups");
        // Ten copies of group 1, named Group 3 to Group 12, give the category strip rows to scroll
        // through.
        for (int i = 3; i <= 12; i++) {
            JsonObject group = groups.get(1).getAsJsonObject().deepCopy();
            group.addProperty("name", "Group " + i);
            groups.add(group);
        }
        for (JsonElement group : groups) {
            // Each image url is the name plus ".png", for example "Group 7.png", so every row's
            // expected image follows from the name it shows.
            group.getAsJsonObject().addProperty("image_url", group.getAsJsonObject().get("name").getAsString() + ".png");
        }
        assertEachRowAsksForItsOwnImage(openPizzaRoma().findViewById(R.id.rcvProductCategory), R.id.tvCategoryName, R.id.ivCategory);
    }

    @Test
    @Config(shadows = WorkerFilter.class)
    public void aProductTappedWhileTheNextSearchRunsOpens() throws Exception {
        StoreProductActivity store = openPizzaRoma();
        Dialog filter = openFilter(store);
        ((EditText) filter.findViewById(R.id.etProductSearch)).setText("lemon");
        filter.findViewById(R.id.btnApplyProductFilter).performClick();
        // "lemon" leaves the Drinks header and Lemonade: 2 rows.
        waitFor(() -> rows(store).size() == 2);
        filter = openFilter(store);
        ((EditText) filter.findViewById(R.id.etProductSearch)).setText("sushi");
        filter.findViewById(R.id.btnApplyProductFilter).performClick();
        waitForQueuedWork();
        ((RecyclerView) store.findViewById(R.id.rcvStoreProduct)).getChildAt(1).performClick();
        // Row 1 still shows Lemonade while the "sushi" search is pending, and the tap has to open
        // that product.
        assertEquals("Lemonade", ((ProductItem) next(store).getIntent().getParcelableExtra("product_item")).getName());
    }
}
