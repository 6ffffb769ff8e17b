// Stand-in for the Stripe Android SDK's CardMultilineWidget (stripe-android): card number, expiry (MM/YY) and CVC inputs, checked as a card form checks them.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.CardParams;
import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Calendar;

public class CardMultilineWidget extends LinearLayout {
    private final EditText numberInput, expiryInput, cvcInput;

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        numberInput = input("Card number", InputType.TYPE_CLASS_NUMBER);
        expiryInput = input("MM/YY", InputType.TYPE_CLASS_DATETIME);
        cvcInput = input("CVC", InputType.TYPE_CLASS_NUMBER);
    }

    private EditText input(String hint, int inputType) {
        EditText input = new EditText(getContext());
        input.setHint(hint);
        input.setInputType(inputType);
        addView(input);
        return input;
    }

    /** A number passing the Luhn check, an expiry not yet past and a 3 or 4 digit CVC. */
    public boolean validateAllFields() {
        // Invalid fields show no error here, unlike the SDK widget, which marks them.
        String number = number();
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        String expiry = expiryInput.getText().toString();
        // The length checks ignore the brand here (13 to 19 digits, and 3 or 4 CVC digits), where
        // the SDK sets both by brand.
        if (!number.matches("\\d{13,19}") || sum % 10 != 0 || !expiry.matches("(0[1-9]|1[0-2])/\\d\\d")
                || !cvcInput.getText().toString().matches("\\d{3,4}")) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = 2000 + Integer.parseInt(expiry.substring(3)), month = Integer.parseInt(expiry.substring(0, 2));
        return year > now.get(Calendar.YEAR) || year == now.get(Calendar.YEAR) && month > now.get(Calendar.MONTH);
    }

    public PaymentMethodCreateParams.Card getPaymentMethodCard() {
        return validateAllFields() ? new PaymentMethodCreateParams.Card(number()) : null;
    }

    public CardParams getCardParams() {
        return validateAllFields() ? new CardParams(number()) : null;
    }

    private String number() {
        return numberInput.getText().toString().replace(" ", "");
    }
}
