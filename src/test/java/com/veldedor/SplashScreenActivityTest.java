/*
 * Tests where the splash screen leads. It fetches app_settings from the test server, stores parts
 * of it in AppPreferences and CurrentBooking, then opens the welcome or home screen, or stops at
 * an update or no-internet dialog. Tests change settings() before startApp, because the splash
 * reads them as it starts. shownDialog waits until a dialog is actually showing, since dialogs
 * appear only after the request returns.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.TypedValue;

import app.core.AppPreferences;

import com.google.gson.JsonObject;
import com.iqdelivery.R;
import com.veldedor.parser.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class SplashScreenActivityTest extends AppScreens {

    private Activity startApp() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    private JsonObject settings() {
        // The live object is returned, so properties added to it change what the server sends
        // next.
        return server.data.getAsJsonObject("app_settings");
    }

    private Dialog shownDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void loggedOutUserGetsTheSettingsAndTheWelcomeScreen() {
        // next gives the activity the splash started.
        Activity welcome = next(startApp());
        assertTrue(welcome instanceof WelcomeActivity);
        // The key from the settings is saved to the preferences.
        assertEquals("stand-in-key", AppPreferences.getInstance(app).getGoogleKey());
        assertEquals(2, currentBooking().getLangs().size());
        // The pickup longitude is compared within 1e-9.
        assertEquals(44.3661, currentBooking().getPickupLng(), 1e-9);
    }

    @Test
    @Config(qualifiers = "night")
    public void aFirstStartAtNightShowsTheDarkTheme() {
        TypedValue background = new TypedValue();
        startApp().getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(app.getColor(R.color.color_app_bg_dark), background.data);
    }

    @Test
    public void aSessionRestoredWithoutItsLanguageStillGetsTheSettings() {
        // An empty bundle restores a session with no language, and the settings are still fetched.
        ApiClient.restoreSession(new Bundle());
        assertTrue(next(startApp()) instanceof WelcomeActivity);
    }

    @Test
    public void loggedInUserWithALocationGoesHome() {
        logIn();
        // A logged-in user skips the welcome screen.
        assertTrue(next(startApp()) instanceof HomeActivity);
    }

    @Test
    public void anUpdateThatIsNotNewerThanTheInstalledAppIsNotOffered() {
        // The installed version is set to 1.2.0, so the offered 1.1.9 is older: no dialog, and
        // welcome follows.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.0";
        settings().addProperty("open_update_dialog", true);
        settings().addProperty("version_code", "1.1.9");
        assertTrue(next(startApp()) instanceof WelcomeActivity);
    }

    @Test
    public void optionalUpdateOffersLaterWhichGoesOnAsWithoutIt() {
        settings().addProperty("open_update_dialog", true);
        settings().addProperty("version_code", "1.2.0");
        Activity splash = startApp();
        Dialog dialog = shownDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.msg_new_app_update_available)));
        // The left button of an optional update goes on with the start.
        dialog.findViewById(R.id.btnDialogAlertLeft).performClick();
        assertTrue(next(splash) instanceof WelcomeActivity);
    }

    @Test
    public void aResolvedPlayServicesProblemRunsTheStartAgain() {
        Activity splash = startApp();
        // Taking the first started activity here means the one checked below comes from the second
        // run.
        next(splash);
        ((SplashScreenActivity) splash).onActivityResult(12, Activity.RESULT_OK, null);
        // Request code 12 with RESULT_OK makes the splash run its start again and reach welcome.
        assertTrue(next(splash) instanceof WelcomeActivity);
    }

    @Test
    public void forcedUpdateExitClosesTheApp() {
        settings().addProperty("open_update_dialog", true);
        settings().addProperty("force_update", true);
        settings().addProperty("version_code", "2.0.0");
        Activity splash = startApp();
        // With force_update set, the left button exits: the splash finishes and nothing is
        // started.
        shownDialog().findViewById(R.id.btnDialogAlertLeft).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutAConnectionTheNoInternetDialogWaits() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null capabilities on the active network mean no connection, so the splash waits behind
        // the dialog.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);
        Activity splash = startApp();
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains(app.getString(R.string.text_no_internet)));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    private static com.veldedor.models.singleton.CurrentBooking currentBooking() {
        return com.veldedor.models.singleton.CurrentBooking.getInstance();
    }
}
