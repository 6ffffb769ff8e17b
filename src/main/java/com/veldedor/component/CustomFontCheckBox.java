/*
 * A check box that sets the app's shared font on itself when a layout inflates it, using the
 * typeface cached by CustomFontTextView.
 */
package com.veldedor.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/** A check box in the app's font. */
public class CustomFontCheckBox extends AppCompatCheckBox {

    public CustomFontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontTextView.applyAppFont(this);
    }
}
