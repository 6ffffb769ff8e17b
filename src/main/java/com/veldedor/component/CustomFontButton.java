/*
 * Button that, during construction, applies a bundled font asset, sets compound drawables from its
 * XML attributes, and then fills a shape background with the app's accent color. Each step reads
 * its own attributes. The background step only acts when the button's background is a
 * GradientDrawable.
 */
package com.veldedor.component;

import app.core.AppLog;
import app.core.AppTheme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.iqdelivery.R;

public class CustomFontButton extends AppCompatButton {

    private Typeface typeface;

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Obtaining all styles attributes in TypedArray.
        applyFontAttribute(context, attrs);
        applyDrawableAttributes(context, attrs);
        applyThemeBackground(context, attrs);
    }


    private void applyBackgroundColor(Context context,int color) {

        // Only shape backgrounds are recolored; any other background type keeps its own colors.
        if(getBackground() instanceof GradientDrawable) {
              GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
               gradientDrawable.setColor(color);
               setBackground(gradientDrawable);
        }

    }

    private void applyThemeBackground(Context context, AttributeSet attrs) {
        // AppTheme.accentColor is read once here, so later changes to it do not reach buttons
        // already built.
        applyBackgroundColor(context,AppTheme.accentColor);
    }

    private void applyFontAttribute(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.font);
        loadFont(context, a.getString(0));
        a.recycle();
    }

    private boolean loadFont(Context context, String fontName) {
        try {
            // Created once per instance. On failure the exception is logged and the button keeps
            // its default typeface.
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ClanPro-News.otf");
            }
        } catch (Exception e) {
            AppLog.logException("CustomFontButton", e);
            return false;
        }
        setTypeface(typeface);
        return true;
    }

    void applyDrawableAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Indices follow R.styleable.drawable: 0 is bottom, 1 start, 2 end, 3 top.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.drawable);
            Drawable end = a.getDrawable(2);
            Drawable start = a.getDrawable(1);
            Drawable top = a.getDrawable(3);
            Drawable bottom = a.getDrawable(0);
            // The absolute variant puts the start drawable on the left and the end drawable on the
            // right whatever the layout direction.
            setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
            a.recycle();
        }
    }
}
