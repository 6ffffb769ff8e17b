/*
 * A one-time code field that adds nothing to CustomFontEditTextView beyond its name, so it gets
 * the app's font when inflated.
 */
package com.veldedor.component.otpview;

import android.content.Context;
import android.util.AttributeSet;

import com.veldedor.component.CustomFontEditTextView;

/** The field of a one-time code; its layout gives its length and digits-only input. */
public class PinView extends CustomFontEditTextView {

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
