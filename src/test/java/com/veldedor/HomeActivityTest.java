/*
 * Tests the home screen. It covers the lists of delivery types, ads, offers and stores, search by
 * item or by tag, and the filter dialog and its reset. It also covers favourite stores kept in
 * step across home, the favourites screen and the server, and the user menu. Finally it covers
 * images in recycled rows and taps that race a running search. openHome logs in and waits for
 * stores, and shown reads one text view from each laid-out row. favourites returns the first
 * user's favourite_stores array from the server data. Tests edit that data directly to set up
 * favourites, or renew server_token so the app's requests are refused.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iqdelivery.R;
import com.veldedor.component.TagView;
import com.veldedor.models.datamodels.Store;
import com.veldedor.models.singleton.CurrentBooking;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HomeActivityTest extends AppScreens {
    /**
     * The stores of the first delivery type in list order, which is what home shows when nothing
     * narrows it.
     */
    private static final List<String> FOOD_STORES = Arrays.asList("Pizza Roma", "Burger House", "Sweet Corner");

    private HomeActivity openHome() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits only until at least one store name shows. Callers needing an exact list wait again
        // with waitForStores.
        waitFor(() -> !shown(home, R.id.rcvStores, R.id.tvStoreName).isEmpty());
        return home;
    }

    /** The texts of one view of each row the list shows. */
    private static List<String> shown(Activity screen, int listId, int textId) {
        RecyclerView list = screen.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled out of view are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static void waitForStores(HomeActivity home, List<String> names) {
        waitFor(() -> shown(home, R.id.rcvStores, R.id.tvStoreName).equals(names));
    }

    private static View row(Activity screen, int listId, int position) {
        return ((RecyclerView) screen.findViewById(listId)).getChildAt(position);
    }

    private static Dialog openFilter(HomeActivity home) {
        home.findViewById(R.id.ivStoreFilter).performClick();
        // Waits until a dialog exists and is showing, because the filter may appear after the tap
        // returns.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static boolean heartOn(HomeActivity home, int position) {
        return ((ToggleButton) row(home, R.id.rcvStores, position).findViewById(R.id.ivFavourites)).isChecked();
    }

    private JsonArray favourites() {
        // Always the first user, the one logIn signs in.
        return server.data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("favourite_stores");
    }

    @Test
    public void homeListsTheCityDeliveryTypesAdsOffersAndStores() {
        HomeActivity home = openHome();
        assertEquals(Arrays.asList("Food", "Groceries", "Courier"), shown(home, R.id.rcvDeliveries, R.id.tvDeliveryName));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rcvAds)).getChildCount());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rcvOffers)).getChildCount());
        assertEquals("IQD", home.currentBooking.getCurrency());
        assertEquals(FOOD_STORES, shown(home, R.id.rcvStores, R.id.tvStoreName));
        // The first store has no tag and shows an empty string, while the others show Busy and
        // Closed.
        assertEquals(Arrays.asList("", "Busy", "Closed"), shown(home, R.id.rcvStores, R.id.tvTag));

        row(home, R.id.rcvOffers, 0).performClick();
        // An offer tap toasts its code, a colon, and its description.
        assertEquals("PIZZA10: 10% off your first pizza", ShadowToast.getTextOfLatestToast());
        row(home, R.id.rcvDeliveries, 1).performClick();
        // Choosing the second delivery type, Groceries, swaps both the stores and the offers, so
        // the same offer row now toasts the Groceries offer.
        waitForStores(home, Collections.singletonList("Fresh Market"));
        row(home, R.id.rcvOffers, 0).performClick();
        assertEquals("FRESH5: 5,000 IQD off orders over 30,000 IQD", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchByItemOrTagNarrowsTheStores() {
        HomeActivity home = openHome();
        EditText search = home.findViewById(R.id.etHomeSearch);
        // Item search ignores case: "four CHEESE" matches an item of Pizza Roma only.
        search.setText("four CHEESE");
        waitForStores(home, Collections.singletonList("Pizza Roma"));
        search.setText("sushi");
        waitForStores(home, Collections.emptyList());

        // Tapping the type label switches the search to tags. The prefix "burg" then matches
        // Burger House, and empty text brings back all three stores.
        home.findViewById(R.id.tvSearchType).performClick();
        assertEquals("Tag", ((TextView) home.findViewById(R.id.tvSearchType)).getText().toString());
        search.setText("burg");
        waitForStores(home, Collections.singletonList("Burger House"));
        search.setText("");
        waitForStores(home, FOOD_STORES);
    }

    @Test
    public void filterNarrowsTheStoresAndResetBringsThemBack() {
        HomeActivity home = openHome();
        Dialog filter = openFilter(home);
        filter.findViewById(R.id.btnPriceOne).performClick();
        // Apply closes the dialog, and the price-one choice leaves only Burger House.
        filter.findViewById(R.id.btnApplyFilter).performClick();
        assertFalse(filter.isShowing());
        waitForStores(home, Collections.singletonList("Burger House"));

        filter = openFilter(home);
        filter.findViewById(R.id.btnPriceOne).performClick();
        TagView tags = filter.findViewById(R.id.tag_group);
        assertEquals(3, tags.getChildCount());
        // On reopening, price one is tapped again and the third tag selected. Together these leave
        // only Sweet Corner.
        tags.getChildAt(2).performClick();
        filter.findViewById(R.id.btnApplyFilter).performClick();
        waitForStores(home, Collections.singletonList("Sweet Corner"));

        filter = openFilter(home);
        // A reopened dialog shows the applied tag still selected, so applied choices are kept
        // between openings.
        assertTrue(((TagView) filter.findViewById(R.id.tag_group)).getChildAt(2).isSelected());
        filter.findViewById(R.id.btnResetFilter).performClick();
        // Reset brings back the full list without a further Apply.
        waitForStores(home, FOOD_STORES);

        filter.findViewById(R.id.btnDistanceOne).performClick();
        ((EditText) filter.findViewById(R.id.etStoreSearch)).setText("Baklava");
        filter.findViewById(R.id.btnApplyFilter).performClick();
        // On Apply, the filter's own search text is copied into home's search box, and no store
        // matches Baklava.
        assertEquals("Baklava", ((EditText) home.findViewById(R.id.etHomeSearch)).getText().toString());
        waitForStores(home, Collections.emptyList());
    }

    @Test
    public void aFilterClosedWithoutApplyIsForgotten() {
        HomeActivity home = openHome();
        // An empty filter is applied first, so there is an applied state for the change below to
        // differ from.
        openFilter(home).findViewById(R.id.btnApplyFilter).performClick();
        Dialog filter = openFilter(home);
        ((TagView) filter.findViewById(R.id.tag_group)).getChildAt(2).performClick();
        filter.findViewById(R.id.btnDialogAlertLeft).performClick();
        // Closing with the left button throws away the tag picked since the last Apply.
        assertFalse(((TagView) openFilter(home).findViewById(R.id.tag_group)).getChildAt(2).isSelected());
    }

    @Test
    public void aFavouriteAddedOnHomeIsListedAndRemovedOnTheFavouritesScreen() {
        // each tap waits for the answer before it, as the answers of requests in flight may come in any order
        List<String> unloaded = new ArrayList<>();
        // A fresh list object is installed so the wait below can tell by identity when home has
        // replaced it with the favourites it loaded.
        CurrentBooking.getInstance().setFavourite(unloaded);
        HomeActivity home = openHome();
        waitFor(() -> home.currentBooking.getFavourite() != unloaded);
        row(home, R.id.rcvStores, 0).findViewById(R.id.ivFavourites).performClick();
        waitFor(() -> home.currentBooking.getFavourite().size() == 1);
        // The frame around the heart toggles the favourite just as the heart does.
        row(home, R.id.rcvStores, 1).findViewById(R.id.flFavourite).performClick();
        // The wait covers the server array, the booking's list and the heart, because each catches
        // up at its own time.
        waitFor(() -> favourites().size() == 2 && home.currentBooking.getFavourite().size() == 2 && heartOn(home, 1));
        row(home, R.id.rcvStores, 1).findViewById(R.id.ivFavourites).performClick();
        waitFor(() -> favourites().size() == 1 && home.currentBooking.getFavourite().size() == 1 && !heartOn(home, 1));
        assertTrue(heartOn(home, 0));

        Activity favouriteStores = openMenuEntry(home, 3);
        assertTrue(favouriteStores instanceof FavouriteStoreActivity);
        waitFor(() -> shown(favouriteStores, R.id.rcvFavouriteStores, R.id.tvStoreName).equals(Collections.singletonList("Pizza Roma")));
        View remove = row(favouriteStores, R.id.rcvFavouriteStores, 0).findViewById(R.id.ivRemoveStore);
        remove.performClick();
        // The remove button is tapped twice. Afterwards the server ends with no favourites, so a
        // repeated tap neither brings the store back nor leaves it stored.
        remove.performClick();
        favouriteStores.findViewById(R.id.ivToolbarBack).performClick();
        waitFor(favouriteStores::isFinishing);
        // Leaving the screen finishes it, and both the server and the booking end up empty.
        assertEquals(0, favourites().size());
        assertTrue(home.currentBooking.getFavourite().isEmpty());
    }

    @Test
    public void theHomeMarksTheFavouritesTheServerKeeps() {
        // The first store's id is added on the server before home opens, so its heart must come up
        // on and the second stays off.
        favourites().add("s1");
        HomeActivity home = openHome();
        waitFor(() -> heartOn(home, 0));
        assertFalse(heartOn(home, 1));
        row(home, R.id.rcvStores, 0).findViewById(R.id.ivFavourites).performClick();
        waitFor(() -> favourites().size() == 0 && !heartOn(home, 0));
    }

    @Test
    public void theFavouritesScreenClosesAfterARefusedRemoval() {
        favourites().add("s1");
        Activity favouriteStores = openMenuEntry(openHome(), 3);
        waitFor(() -> !shown(favouriteStores, R.id.rcvFavouriteStores, R.id.tvStoreName).isEmpty());
        row(favouriteStores, R.id.rcvFavouriteStores, 0).findViewById(R.id.ivRemoveStore).performClick();
        // The server token is renewed after the tap, so the removal request the screen sends as it
        // closes is refused.
        server.data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("server_token", "renewed");
        favouriteStores.onBackPressed();
        waitFor(favouriteStores::isFinishing);
        assertEquals(app.getString(R.string.error_general), ShadowToast.getTextOfLatestToast());
        // The refused removal ends in the general error toast, and the server keeps the favourite.
        assertEquals(1, favourites().size());
    }

    @Test
    public void aFavouriteOfAnEndedSessionIsRefused() {
        HomeActivity home = openHome();
        server.data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("server_token", "renewed");
        row(home, R.id.rcvStores, 0).findViewById(R.id.ivFavourites).performClick();
        // With the token renewed, the request is refused. The heart turns back off and the server
        // stays empty.
        waitFor(() -> app.getString(R.string.error_general).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !heartOn(home, 0));
        assertEquals(0, favourites().size());
    }

    @Test
    public void userMenuShowsItsEntriesAndLogsOut() {
        HomeActivity home = openHome();
        RecyclerView menu = home.findViewById(R.id.rcvUserMenu);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            entries.addAll(texts(menu.getChildAt(i)));
        }
        // Index 8 is Log out, which returns to the splash screen and clears the logged-in state.
        assertEquals(Arrays.asList("Profile", "Orders", "Favourite addresses", "Favourite stores", "Wallet history",
                "Documents", "Notifications", "Settings", "Log out"), entries);
        assertTrue(openMenuEntry(home, 0) instanceof ProfileActivity);
        assertTrue(openMenuEntry(home, 1) instanceof OrdersActivity);
        assertTrue(openMenuEntry(home, 5) instanceof DocumentActivity);
        assertTrue(openMenuEntry(home, 7) instanceof SettingActivity);
        assertTrue(openMenuEntry(home, 8) instanceof SplashScreenActivity);
        assertFalse(AppPreferences.getInstance(app).isLoggedIn());
    }

    @Test
    public void eachDeliveryTypeShowsItsOwnImageAfterScrolling() {
        JsonArray deliveries = server.data.getAsJsonArray("deliveries");
        // Nine copies of the Groceries entry (d4 to d12) bring the delivery types to twelve,
        // enough that the list must scroll and reuse rows.
        for (int i = 4; i <= 12; i++) {
            JsonObject type = deliveries.get(1).getAsJsonObject().deepCopy();
            type.addProperty("id", "d" + i);
            type.addProperty("delivery_name", "Type " + i);
            deliveries.add(type);
        }
        for (JsonElement type : deliveries) {
            // Every type gets an image named after itself, so a reused row that kept an older
            // image request shows up as a mismatch.
            type.getAsJsonObject().addProperty("image_url", type.getAsJsonObject().get("delivery_name").getAsString() + ".png");
        }
        assertEachRowAsksForItsOwnImage(openHome().findViewById(R.id.rcvDeliveries), R.id.tvDeliveryName, R.id.ivDeliverySoreIcon);
    }

    @Test
    @Config(shadows = WorkerFilter.class)
    public void aStoreTappedWhileTheNextSearchRunsIsTheOneItsRowShows() throws Exception {
        HomeActivity home = openHome();
        EditText search = home.findViewById(R.id.etHomeSearch);
        search.setText("four cheese");
        waitForStores(home, Collections.singletonList("Pizza Roma"));
        // Baklava matches no store. Once its work is queued, the row still shows Pizza Roma, and
        // the tap must open the store that row shows, not a result still pending.
        search.setText("baklava");
        waitForQueuedWork();
        row(home, R.id.rcvStores, 0).performClick();
        assertEquals("Pizza Roma", ((Store) next(home).getIntent().getParcelableExtra("selected_store")).getName());
    }

    @Test
    @Config(shadows = WorkerFilter.class)
    public void aHeartTappedBeforeTheFilteredListIsLaidOutIsDropped() throws Exception {
        HomeActivity home = openHome();
        // The heart comes from the unfiltered list's first row and is held while the search
        // replaces the rows.
        View heart = row(home, R.id.rcvStores, 0).findViewById(R.id.ivFavourites);
        ((EditText) home.findViewById(R.id.etHomeSearch)).setText("four cheese");
        waitForQueuedWork();
        // Running one main-looper task brings in the search result before the list is laid out for
        // it. The stale heart is tapped in that gap.
        shadowOf(Looper.getMainLooper()).runOneTask();
        heart.performClick();
        // The tap is dropped. The test needs only that it causes no failure and that the list
        // still settles on Pizza Roma.
        waitForStores(home, Collections.singletonList("Pizza Roma"));
    }
}
