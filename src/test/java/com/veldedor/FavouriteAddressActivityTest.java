/*
 * Exercises the favourite address screen: adding an address picked on a map sheet, renaming it,
 * finding it again in a new launch, and deleting it. It also covers select mode, which hands a
 * tapped address back to the caller, and the refusal of a sheet with no address. sheet opens the
 * map dialog from the add button or a row. locateAt or pickSuggestion then sets the place, and
 * rows reads the texts the list shows. A Google key is stored in preferences before every test,
 * ahead of any screen opening.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.address.DeliveryAddress;
import app.core.AppPreferences;

import com.iqdelivery.R;
import com.veldedor.component.CustomFontAutoCompleteView;

import org.junit.Before;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FavouriteAddressActivityTest extends AppScreens {

    @Before
    public void googleKey() {
        AppPreferences.getInstance(app).setGoogleKey("stand-in-key");
    }

    private static List<String> rows(Activity screen) {
        return rows((RecyclerView) screen.findViewById(R.id.rcvFavouriteAddress));
    }

    /** The map sheet, opened by the button or a row, once its map is ready. */
    private static Dialog sheet(View opener) {
        // Idling the main looper runs the posted work that readies the map before the latest
        // dialog is taken, so callers get a sheet ready for use.
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    public void anAddressIsAddedOnTheMapEditedKeptAndDeleted() {
        // The third user menu entry, which HomeActivityTest lists as Favourite addresses.
        Activity screen = fromUserMenu(2);
        assertTrue(screen instanceof FavouriteAddressActivity);
        // With no saved addresses, the empty view shows.
        waitFor(() -> screen.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE);

        Dialog sheet = sheet(screen.findViewById(R.id.btnAddFavouriteAddress));
        locateAt(33.3128, 44.3615);
        // Locating sets the map point, and the address field is then filled in asynchronously with
        // the place's text.
        waitFor(() -> text(sheet, R.id.acDeliveryAddress).equals("Karrada, Baghdad, Iraq"));
        ((EditText) sheet.findViewById(R.id.etAddressTitle)).setText("Home");
        sheet.findViewById(R.id.btnDone).performClick();
        // A titled address shows as its title, a vertical bar and the address. Done also closes
        // the sheet and hides the empty view.
        waitFor(() -> rows(screen).equals(Collections.singletonList("Home | Karrada, Baghdad, Iraq")));
        assertFalse(sheet.isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.viewEmpty).getVisibility());

        // Opening the sheet from a row edits that address, so its title field is filled in with
        // "Home".
        Dialog edit = sheet(((RecyclerView) screen.findViewById(R.id.rcvFavouriteAddress)).getChildAt(0));
        locateAt(36.23, 43.99);
        waitFor(() -> text(edit, R.id.etAddressTitle).equals("Home"));
        ((EditText) edit.findViewById(R.id.etAddressTitle)).setText("Work");
        edit.findViewById(R.id.btnDone).performClick();
        // Though the map was moved to another point, the row keeps the Karrada address after
        // saving, and only the title changes.
        waitFor(() -> rows(screen).equals(Collections.singletonList("Work | Karrada, Baghdad, Iraq")));

        Activity again = launch(new Intent(app, FavouriteAddressActivity.class));
        // A separate launch shows the renamed address too, so the edit was saved, not just held by
        // the first screen.
        waitFor(() -> rows(again).equals(Collections.singletonList("Work | Karrada, Baghdad, Iraq")));
        ((RecyclerView) again.findViewById(R.id.rcvFavouriteAddress)).getChildAt(0).findViewById(R.id.btnDeleteAddress).performClick();
        waitFor(() -> rows(again).isEmpty() && again.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE);
        // Deleting from the second screen empties the saved addresses as well as its list.
        assertTrue(savedAddresses().isEmpty());
        // Running onStart again makes the first screen reload, and it then drops the row deleted
        // elsewhere.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(screen);
        waitFor(() -> rows(screen).isEmpty());
    }

    @Test
    public void inSelectModeATappedAddressGoesBackToTheCaller() {
        Activity screen = launch(new Intent(app, FavouriteAddressActivity.class));
        Dialog sheet = sheet(screen.findViewById(R.id.btnAddFavouriteAddress));
        CustomFontAutoCompleteView search = sheet.findViewById(R.id.acDeliveryAddress);
        pickSuggestion(search, "Mans");
        sheet.findViewById(R.id.btnDone).performClick();
        // An address saved with no title shows as the address text alone.
        waitFor(() -> rows(screen).equals(Collections.singletonList("Mansour, Baghdad, Iraq")));

        // The address extra switches to select mode, which hides the add button and each row's
        // delete button.
        Activity select = launch(new Intent(app, FavouriteAddressActivity.class).putExtra("address", true));
        waitFor(() -> rows(select).size() == 1);
        assertEquals(View.GONE, select.findViewById(R.id.btnAddFavouriteAddress).getVisibility());
        View row = ((RecyclerView) select.findViewById(R.id.rcvFavouriteAddress)).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.btnDeleteAddress).getVisibility());
        row.performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        DeliveryAddress address = shadowOf(select).getResultIntent().getParcelableExtra("address");
        // Latitude and longitude come back as strings, so they are compared as text along with the
        // country and city codes.
        assertEquals(Arrays.asList("Mansour, Baghdad, Iraq", "33.316", "44.329", "IQ", "BG"), Arrays.asList(address.getAddress(),
                address.getLatitude(), address.getLongitude(), address.getCountryCode(), address.getCityCode()));
    }

    @Test
    public void doneWithoutAnAddressOnTheMapAsksForOne() {
        Activity screen = launch(new Intent(app, FavouriteAddressActivity.class));
        Dialog sheet = sheet(screen.findViewById(R.id.btnAddFavouriteAddress));
        sheet.findViewById(R.id.btnDone).performClick();
        assertEquals(app.getString(R.string.msg_valid_address), ShadowToast.getTextOfLatestToast());
        // A refused Done keeps the sheet open so an address can still be picked.
        assertTrue(sheet.isShowing());
    }
}
