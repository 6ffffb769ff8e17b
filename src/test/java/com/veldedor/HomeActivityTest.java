package com.veldedor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqdelivery.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeActivityTest extends AppScreens {

    private HomeActivity openHome() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !shown(home, R.id.rcvStores, R.id.tvStoreName).isEmpty());
        return home;
    }

    /** The texts of one view of each row the list shows. */
    private static List<String> shown(HomeActivity home, int listId, int textId) {
        RecyclerView list = home.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void homeListsTheCityDeliveryTypesAdsOffersAndStores() {
        HomeActivity home = openHome();
        assertEquals(Arrays.asList("Food", "Groceries", "Courier"), shown(home, R.id.rcvDeliveries, R.id.tvDeliveryName));
        assertEquals(Arrays.asList("Pizza Roma", "Burger House", "Sweet Corner"), shown(home, R.id.rcvStores, R.id.tvStoreName));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rcvAds)).getChildCount());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rcvOffers)).getChildCount());
        System.out.println(texts(home));
    }
}
