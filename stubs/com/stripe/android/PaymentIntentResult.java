// Stand-in for the Stripe Android SDK's PaymentIntentResult (stripe-android): a payment's confirmation outcome.
package com.stripe.android;

import com.stripe.android.core.model.StripeModel;
import com.stripe.android.model.PaymentIntent;

public class PaymentIntentResult implements StripeModel {
    private final PaymentIntent intent;

    PaymentIntentResult(PaymentIntent intent) {
        this.intent = intent;
    }

    public PaymentIntent getIntent() {
        return intent;
    }
}
