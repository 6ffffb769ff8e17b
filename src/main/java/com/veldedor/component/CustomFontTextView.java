/*
 * Keeps the app's one font in a static field, loaded from assets by the first view that needs it
 * and reused by every custom text-based view in this package. Each of those views calls
 * applyAppFont from its constructor.
 */
package com.veldedor.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.AppLog;

/** A text in the app's font. */
public class CustomFontTextView extends AppCompatTextView {
    /**
     * Null until the first load succeeds; it is shared across the process, so the asset is read
     * only once.
     */
    private static Typeface appFont;

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAppFont(this);
    }

    /** The app's font in a style: Typeface.NORMAL (0) or BOLD (1). */
    public void setTypefaceStyle(Context context, int style) {
        // While no font has loaded, appFont is null and setTypeface falls back to the default
        // family in the given style.
        setTypeface(appFont, style);
    }

    /** Sets the app's font (the asset fonts/ClanPro-News.otf) on a text view of any kind. */
    static void applyAppFont(TextView view) {
        try {
            if (appFont == null) {
                appFont = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/ClanPro-News.otf");
            }
            view.setTypeface(appFont);
        } catch (RuntimeException e) {
            AppLog.logException("CustomFontTextView", e);
        }
    }
}
