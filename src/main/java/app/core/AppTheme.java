package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import com.iqdelivery.R;

/**
 * Centralised theme helpers.
 *
 * <ul>
 *   <li>{@link #tintIcon}      – tint using the light/dark icon colour of the current theme.</li>
 *   <li>{@link #tintIconAccent} – tint using the app's accent colour.</li>
 *   <li>{@link #tintIconDark}  – tint using the dark icon colour.</li>
 * </ul>
 */
public abstract class AppTheme {

    // Default accent colour
    public static int accentColor = android.graphics.Color.parseColor("#00AFC2");

    /** Tint drawable with the dark icon colour. */
    public static Drawable tintIconDark(int resId, Context context) {
        // Returns a drawable tinted with the dark icon colour, whatever the current theme mode is.
        Drawable d = AppCompatResources.getDrawable(context, resId);
        d.setTint(ResourcesCompat.getColor(context.getResources(), R.color.color_app_icon_dark, null));
        return d;
    }

    /** Tint drawable with the current accent colour. */
    public static Drawable tintIconAccent(int resId, Context context) {
        Drawable d = AppCompatResources.getDrawable(context, resId);
        // Reads accentColor at call time, so changing the static field affects only drawables
        // tinted afterwards.
        d.setTint(accentColor);
        return d;
    }

    /** Tint drawable with the icon colour of the current theme (light/dark). */
    public static Drawable tintIcon(int resId, Context context) {
        Drawable d = AppCompatResources.getDrawable(context, resId);
        d.setTint(ResourcesCompat.getColor(context.getResources(),
                isDarkTheme(context) ? R.color.color_app_icon_dark : R.color.color_app_icon_light, null));
        return d;
    }

    /** Returns the appropriate text colour for the current theme (dark or light). */
    public static int getTextColor(Context context) {
        return ResourcesCompat.getColor(context.getResources(),
                isDarkTheme(context) ? R.color.color_app_text_dark : R.color.color_app_text_light, null);
    }

    /**
     * True only for saved mode 0. Mode 2 (system default) counts as light here until applyTheme
     * has rewritten it to 0 or 1.
     */
    public static boolean isDarkTheme(Context context) {
        return AppPreferences.getInstance(context).getThemeMode() == 0;
    }

    /**
     * Apply the theme resource to an Activity based on saved preferences.
     * mode 0 = dark, 1 = light, 2 = system default
     */
    public static void applyTheme(Activity activity) {
        int mode = AppPreferences.getInstance(activity).getThemeMode();
        switch (mode) {
            case 0:
                activity.setTheme(R.style.Theme_App_Dark);
                break;
            case 1:
                activity.setTheme(R.style.Theme_App_Light);
                break;
            case 2:
                // In system mode the saved value is replaced by 0 or 1, based on the night flag,
                // and the theme of that choice is applied. Any other mode value applies no theme.
                int uiMode = activity.getResources().getConfiguration().uiMode
                        & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
                AppPreferences prefs = AppPreferences.getInstance(activity);
                if (uiMode == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
                    prefs.putThemeMode(0);
                } else {
                    prefs.putThemeMode(1);
                }
                applyTheme(activity);
                break;
        }
    }
}
