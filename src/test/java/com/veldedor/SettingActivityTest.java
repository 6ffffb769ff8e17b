/*
 * Tests the settings screen's switches and language spinner. Results are read from AppPreferences,
 * and where a choice restarts the app, from a fresh settings screen opened after the splash launch
 * is checked. Dark mode and a language choice both finish the screen and start the splash.
 * restartedSettings asserts that and builds settings anew, since Robolectric only records the
 * started activity. The language test also sends a request through ApiClient's own call factory to
 * see the language header a real call carries.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.core.AppPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iqdelivery.R;
import com.veldedor.models.datamodels.Lang;
import com.veldedor.models.singleton.CurrentBooking;
import com.veldedor.parser.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import java.util.Locale;

public class SettingActivityTest extends AppScreens {
    private final Locale startLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // The default locale is shared across the whole process, so it is put back after each test
        // to keep the language test from reaching later ones.
        Locale.setDefault(startLocale);
    }

    private static Activity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** The app started again from the splash, as a restart does, and the settings opened in it. */
    private static Activity restartedSettings(Activity settings) {
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        return openSettings();
    }

    @Test
    public void imageSwitchesSetWhetherStoreAndProductImagesLoad() {
        Activity settings = openSettings();
        // The notification block is hidden on this screen.
        assertEquals(View.GONE, settings.findViewById(R.id.llNotification).getVisibility());
        CompoundButton storeImages = settings.findViewById(R.id.switchStoreImage);
        CompoundButton productImages = settings.findViewById(R.id.switchProductImage);
        assertTrue(storeImages.isChecked() && productImages.isChecked());
        // Each switch writes only its own preference: turning store images off leaves product
        // images on.
        storeImages.performClick();
        assertFalse(AppPreferences.getInstance(app).isLoadStoreImage());
        assertTrue(AppPreferences.getInstance(app).isLoadProductImage());
        productImages.performClick();
        assertFalse(AppPreferences.getInstance(app).isLoadProductImage());
        // A newly opened screen sets the switch from the saved preference.
        assertFalse(((CompoundButton) openSettings().findViewById(R.id.switchStoreImage)).isChecked());
    }

    @Test
    public void darkModeRestartsTheAppInTheDarkTheme() {
        Activity settings = openSettings();
        settings.findViewById(R.id.switchDarkMode).performClick();
        Activity restarted = restartedSettings(settings);
        TypedValue background = new TypedValue();
        restarted.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        // The restarted screen's theme resolves the window background to the dark color.
        assertEquals(app.getColor(R.color.color_app_bg_dark), background.data);
        assertTrue(((CompoundButton) restarted.findViewById(R.id.switchDarkMode)).isChecked());
    }

    @Test
    public void aLanguageChoiceRestartsTheAppInThatLanguage() throws Exception {
        // The spinner's choices come from CurrentBooking, so the seeded language list is loaded
        // before the screen opens.
        CurrentBooking.getInstance().setLangs(new Gson().fromJson(server.data.getAsJsonObject("app_settings").get("lang"),
                new TypeToken<List<Lang>>() {}.getType()));
        Activity settings = openSettings();
        ((Spinner) settings.findViewById(R.id.spinnerLanguage)).setSelection(1);
        // Spinner selection callbacks are posted to the main looper, so it is idled before the
        // preferences are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 of the seeded list is the "ar" entry, and both the code and the index are
        // stored.
        assertEquals("ar", AppPreferences.getInstance(app).getLanguageCode());
        assertEquals(1, AppPreferences.getInstance(app).getLanguageIndex());
        Activity restarted = restartedSettings(settings);
        assertEquals("ar", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Arabic", ((TextView) ((Spinner) restarted.findViewById(R.id.spinnerLanguage)).getSelectedView()).getText().toString());
        // Arabic lays the window out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, restarted.getWindow().getDecorView().getLayoutDirection());

        // the app's requests carry the chosen language
        List<String> sent = new ArrayList<>();
        // The handler records the lang header of each probe request.
        server.on("probe", request -> {
            sent.add(request.headers.get("lang"));
            return new JsonObject();
        });
        // The hand-built request goes through getRetrofit's call factory, so it gets the app's
        // client setup and its headers.
        ApiClient.getRetrofit().callFactory().newCall(new Request.Builder().url(server.url() + "api/probe").build()).execute().close();
        // The header carries the stored index, 1, not the code "ar".
        assertEquals(List.of("1"), sent);
    }
}
