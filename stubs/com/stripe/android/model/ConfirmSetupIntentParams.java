// Stand-in for the Stripe Android SDK's ConfirmSetupIntentParams (stripe-android): which card setup (its client secret) to confirm with a card.
package com.stripe.android.model;

public class ConfirmSetupIntentParams {
    private final String clientSecret;

    private ConfirmSetupIntentParams(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public static ConfirmSetupIntentParams create(PaymentMethodCreateParams params, String clientSecret) {
        return new ConfirmSetupIntentParams(clientSecret);
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
