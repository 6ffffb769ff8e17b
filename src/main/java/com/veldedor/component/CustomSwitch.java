/*
 * A SwitchCompat built from layout attributes that passes itself to
 * CustomFontTextView.applyAppFont after the superclass constructor runs.
 */
package com.veldedor.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** A switch in the app's font. */
public class CustomSwitch extends SwitchCompat {

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontTextView.applyAppFont(this);
    }
}
