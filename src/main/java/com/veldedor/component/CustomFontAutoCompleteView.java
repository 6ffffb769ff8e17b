/*
 * Autocomplete text field that, in its constructor, applies one bundled font asset and sets
 * compound drawables from its XML attributes.
 */
package com.veldedor.component;

import app.core.AppLog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.iqdelivery.R;

public class CustomFontAutoCompleteView extends AppCompatAutoCompleteTextView {

    private Typeface typeface;

    public CustomFontAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Obtaining all styles attributes in TypedArray.
        applyFontAttribute(context, attrs);
        applyDrawableAttributes(context, attrs);
    }

    private void applyFontAttribute(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.font);
        loadFont(context, a.getString(0));
        a.recycle();
    }

    /**
     * The typeface is created once per instance. If loading fails, the exception is logged, false
     * is returned and the widget keeps its current typeface.
     */
    private boolean loadFont(Context context, String fontName) {
        try {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ClanPro-News.otf");
            }
        } catch (Exception e) {
            AppLog.logException("CustomFontEditTextView", e);
            return false;
        }
        setTypeface(typeface);
        return true;
    }

    void applyDrawableAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.drawable);
            // R.styleable.drawable indices: 0 is bottom, 1 start, 2 end, 3 top.
            Drawable end = a.getDrawable(2);
            Drawable start = a.getDrawable(1);
            Drawable top = a.getDrawable(3);
            Drawable bottom = a.getDrawable(0);


            // The relative variant follows layout direction, so in right-to-left layouts the start
            // drawable appears on the right. Sides without an attribute get null and show no
            // drawable.
            setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
            a.recycle();
        }
    }
}
