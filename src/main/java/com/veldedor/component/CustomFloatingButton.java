package com.veldedor.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.core.AppTheme;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.iqdelivery.R;

/**
 * Floating action button whose background tint becomes AppTheme.accentColor when its themeColor
 * attribute equals the appThemeColor integer resource. A missing attribute reads as -1, which
 * leaves the tint unchanged unless that resource is also -1.
 */
public class CustomFloatingButton extends FloatingActionButton {

    public CustomFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyThemeTint(context, attrs);
    }

    private void applyThemeTint(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.themeColor);
        int themeColor = a.getInteger(0, -1);
        a.recycle();
        if (themeColor == context.getResources().getInteger(R.integer.appThemeColor)) {
            setBackgroundTintList(ColorStateList.valueOf(AppTheme.accentColor));
        }

    }
}
