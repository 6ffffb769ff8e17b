// Stand-in for the Stripe Android SDK's ConfirmSetupIntentParams (stripe-android): a card setup to confirm with a card; the stand-in's confirmation reads nothing of it.
package com.stripe.android.model;

public class ConfirmSetupIntentParams {
    private ConfirmSetupIntentParams() {
    }

    public static ConfirmSetupIntentParams create(PaymentMethodCreateParams params, String clientSecret) {
        return new ConfirmSetupIntentParams();
    }
}
