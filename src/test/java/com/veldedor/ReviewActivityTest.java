/*
 * Tests the store review screen, reached from home and the store's details as a user would, or
 * launched directly with a store for a guest. reviewList switches the pager to the reviews tab and
 * waits for three rows: a header with orders to rate at position 0, then the two seeded reviews.
 * Each test compares what the screen shows with the server's "reviews" and "orders" arrays. The
 * like and dislike lists there hold user ids.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iqdelivery.R;
import com.veldedor.models.datamodels.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A tall screen shows a store's whole week and all its reviews. */
@Config(qualifiers = "h900dp")
public class ReviewActivityTest extends AppScreens {

    /** The first store of the home, its products, then its details and reviews. */
    private ReviewActivity openReviews() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView stores = home.findViewById(R.id.rcvStores);
        // Stores load asynchronously, so the list is awaited before its first row is tapped.
        waitFor(() -> stores.getChildCount() > 0);
        stores.getChildAt(0).performClick();
        // next returns the activity that the tap started, here the store's product screen.
        StoreProductActivity store = (StoreProductActivity) next(home);
        store.findViewById(R.id.tvStoreDetails).performClick();
        return (ReviewActivity) next(store);
    }

    /**
     * The pager is set to page 1, the reviews tab, first, then the list is awaited until it holds
     * three rows: the header and two reviews.
     */
    private static RecyclerView reviewList(ReviewActivity reviews) {
        ((ViewPager) reviews.findViewById(R.id.reviewViewpager)).setCurrentItem(1);
        RecyclerView list = reviews.findViewById(R.id.rcvPublicReview);
        waitFor(() -> list.getChildCount() == 3);
        return list;
    }

    private JsonObject seedReview(int index) {
        return server.data.getAsJsonArray("reviews").get(index).getAsJsonObject();
    }

    private JsonObject order(int index) {
        return server.data.getAsJsonArray("orders").get(index).getAsJsonObject();
    }

    @Test
    public void theOverviewShowsTheStoreAndItsHours() {
        logIn();
        ReviewActivity reviews = openReviews();
        View overview = reviews.findViewById(R.id.tvOverviewStoreName).getRootView();
        List<String> shown = texts(overview);
        // The overview shows both tab titles, the store's name, address and delivery time, and the
        // days from Sunday to Saturday.
        assertTrue(shown.containsAll(Arrays.asList("Overview", "Reviews", "Pizza Roma", "Karrada, Baghdad", "Delivery in 20 to 35 mins", "Sunday", "Saturday")));
        // All seven days are open around the clock, so that string appears 7 times.
        assertEquals(7, Collections.frequency(shown, app.getString(R.string.text_open_24_hours)));
    }

    @Test
    public void aReviewIsLikedThenDislikedAndAnOrderIsRated() {
        JsonObject user = logIn();
        ReviewActivity reviews = openReviews();
        RecyclerView list = reviewList(reviews);
        // An average of 4.0 follows from one 5-star and one 3-star review: (5 + 3) / 2.
        assertEquals("4.0", ((TextView) reviews.findViewById(R.id.tvReviewAverage)).getText().toString());
        assertEquals("1", ((TextView) reviews.findViewById(R.id.tv5StarCount)).getText().toString());
        assertEquals("1", ((TextView) reviews.findViewById(R.id.tv3StarCount)).getText().toString());
        // Row texts in order: name, rating, date, comment, likes, dislikes; positions 4 and 5 are
        // the two counts.
        assertEquals(Arrays.asList("Omar Hadi", "5.0", "02 May 24", "Crisp and hot", "0", "0"), texts(list.getChildAt(1)));

        list.getChildAt(1).findViewById(R.id.tvLike).performClick();
        waitFor(() -> seedReview(0).getAsJsonArray("id_of_users_like_store_comment").contains(user.get("id")));
        waitFor(() -> texts(list.getChildAt(1)).subList(4, 6).equals(Arrays.asList("1", "0")));
        // Disliking after a like moves the user id from the like list to the dislike list, so the
        // counts go from 1, 0 to 0, 1.
        list.getChildAt(1).findViewById(R.id.tvDisLike).performClick();
        waitFor(() -> seedReview(0).getAsJsonArray("id_of_users_dislike_store_comment").contains(user.get("id")));
        assertEquals(0, seedReview(0).getAsJsonArray("id_of_users_like_store_comment").size());
        waitFor(() -> texts(list.getChildAt(1)).subList(4, 6).equals(Arrays.asList("0", "1")));

        // the delivered order not yet rated, #101, waits in the header
        RecyclerView toRate = list.getChildAt(0).findViewById(R.id.rcvOrderReview);
        View card = toRate.getChildAt(0);
        assertEquals(app.getString(R.string.text_order_number) + " #101", ((TextView) card.findViewById(R.id.tvOrderId)).getText().toString());
        // The send button is the end icon of the review text input.
        View send = card.findViewById(com.google.android.material.R.id.text_input_end_icon);
        send.performClick();
        // Sending without stars shows only this toast.
        assertEquals(app.getString(R.string.msg_plz_give_rating), ShadowToast.getTextOfLatestToast());
        ((RatingBar) card.findViewById(R.id.ratingBarReview)).setRating(4);
        ((TextView) card.findViewById(R.id.etReview)).setText("Good pizza");
        send.performClick();
        // Order index 1 on the server is #101; its rating and review are written there.
        waitFor(() -> order(1).get("user_rating_to_store").getAsDouble() == 4);
        assertEquals("Good pizza", order(1).get("user_review_to_store").getAsString());
        waitFor(() -> app.getString(R.string.message_code_901).equals(ShadowToast.getTextOfLatestToast()));
        // Once no order waits for a rating, the header row collapses to zero height.
        waitFor(() -> list.getChildAt(0).getHeight() == 0);
    }

    @Test
    public void aGuestSeesTheReviewsButNeitherRatesNorLikes() {
        ReviewActivity reviews = openReviewsAsGuest();
        RecyclerView list = reviewList(reviews);
        // A guest gets no header to rate orders in.
        assertEquals(0, list.getChildAt(0).getHeight());
        list.getChildAt(1).findViewById(R.id.tvLike).performClick();
        waitFor(() -> true);
        JsonArray likes = seedReview(0).getAsJsonArray("id_of_users_like_store_comment");
        // A guest's like tap adds no id to the review's like list.
        assertEquals(0, likes.size());
    }

    @Test
    public void theReviewsTabShowsNoClose() {
        ReviewActivity reviews = openReviewsAsGuest();
        reviewList(reviews);
        // The layout's left dialog button stays hidden on the reviews tab.
        assertEquals(View.GONE, reviews.findViewById(R.id.btnDialogAlertLeft).getVisibility());
    }

    private ReviewActivity openReviewsAsGuest() {
        // The seeded store is turned into the Store model with Gson and passed as STORE_DETAIL,
        // skipping login, home and the store screen.
        Store store = new Gson().fromJson(server.data.getAsJsonArray("stores").get(0), Store.class);
        return (ReviewActivity) launch(new Intent(app, ReviewActivity.class).putExtra("STORE_DETAIL", store));
    }
}
