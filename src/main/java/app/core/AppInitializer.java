/*
 * Sets the four server base addresses from AppPreferences, using a built-in default for each one
 * with no saved value. It then initialises ParseContent with the application context.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.veldedor.parser.ParseContent;

/**
 * The servers the app talks to, from the saved settings or else the built-in defaults, and the
 * shared parser's context. ServerDialog changes the servers.
 */
public class AppInitializer {
    /**
     * These stay null until initialize runs; PaymentWebActivity compares pages against apiUrl.
     */
    public static String apiUrl, userPanelUrl, imageUrl, googleUrl;

    public static void initialize(Context context) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        apiUrl = orDefault(preferences.getApiUrl(), "https://api.courier-app.example/v3/");
        userPanelUrl = orDefault(preferences.getUserPanelUrl(), "https://app.company.example/");
        imageUrl = orDefault(preferences.getImageUrl(), "https://storage.example/");
        googleUrl = orDefault(preferences.getGoogleUrl(), "https://maps.googleapis.com/maps/");
        ParseContent.getInstance().init(context.getApplicationContext());
    }

    private static String orDefault(String value, String defaultValue) {
        // Both null and an empty string count as unset, and AppPreferences returns "" for a
        // missing key.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
