/*
 * A text field that sets the app's shared font on itself when inflated; PinView extends it, so the
 * one-time code field gets the same font.
 */
package com.veldedor.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A text field in the app's font. */
public class CustomFontEditTextView extends AppCompatEditText {

    public CustomFontEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontTextView.applyAppFont(this);
    }
}
