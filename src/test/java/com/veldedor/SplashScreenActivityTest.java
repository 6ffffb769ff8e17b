package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import app.core.AppPreferences;

import com.google.gson.JsonObject;
import com.iqdelivery.R;
import com.veldedor.parser.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashScreenActivityTest extends AppScreens {

    private Activity startApp() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    private JsonObject settings() {
        return server.data.getAsJsonObject("app_settings");
    }

    private Dialog shownDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void loggedOutUserGetsTheSettingsAndTheWelcomeScreen() {
        Activity welcome = next(startApp());
        assertTrue(welcome instanceof WelcomeActivity);
        assertEquals("stand-in-key", AppPreferences.getInstance(app).getGoogleKey());
        assertEquals(2, currentBooking().getLangs().size());
        assertEquals(44.3661, currentBooking().getPickupLng(), 1e-9);
    }

    @Test
    public void aSessionRestoredWithoutItsLanguageStillGetsTheSettings() {
        ApiClient.restoreSession(new Bundle());
        assertTrue(next(startApp()) instanceof WelcomeActivity);
    }

    @Test
    public void loggedInUserWithALocationGoesHome() {
        logIn();
        assertTrue(next(startApp()) instanceof HomeActivity);
    }

    @Test
    public void anUpdateThatIsNotNewerIsNotOffered() {
        settings().addProperty("open_update_dialog", true);
        settings().addProperty("version_code", "1.0.9");
        assertTrue(next(startApp()) instanceof WelcomeActivity);
    }

    @Test
    public void optionalUpdateOffersLaterWhichGoesHome() {
        settings().addProperty("open_update_dialog", true);
        settings().addProperty("version_code", "1.2.0");
        Activity splash = startApp();
        Dialog dialog = shownDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.msg_new_app_update_available)));
        dialog.findViewById(R.id.btnDialogAlertLeft).performClick();
        assertTrue(next(splash) instanceof HomeActivity);
    }

    @Test
    public void forcedUpdateExitClosesTheApp() {
        settings().addProperty("open_update_dialog", true);
        settings().addProperty("force_update", true);
        settings().addProperty("version_code", "2.0.0");
        Activity splash = startApp();
        shownDialog().findViewById(R.id.btnDialogAlertLeft).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutAConnectionTheNoInternetDialogWaits() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);
        Activity splash = startApp();
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains(app.getString(R.string.text_no_internet)));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    private static com.veldedor.models.singleton.CurrentBooking currentBooking() {
        return com.veldedor.models.singleton.CurrentBooking.getInstance();
    }
}
