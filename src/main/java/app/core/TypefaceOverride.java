/*
 * Replaces a static field of Typeface, chosen by name, with a font loaded from the app's assets,
 * so code that reads that field later gets the custom font. A missing or inaccessible field is
 * passed to AppLog and otherwise ignored.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public abstract class TypefaceOverride {

    private static void setTypefaceField(String fieldName, Typeface typeface) {
        try {
            Field field = Typeface.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            // The target is null because the field is static.
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            AppLog.logException("FontsOverride", e);
        }
    }

    public static void overrideFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        setTypefaceField(staticTypefaceFieldName, customTypeface);
    }
}
