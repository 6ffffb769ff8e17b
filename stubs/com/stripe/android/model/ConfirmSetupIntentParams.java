// Stand-in for the Stripe Android SDK's ConfirmSetupIntentParams (stripe-android): which card setup to confirm with which card.
package com.stripe.android.model;

public class ConfirmSetupIntentParams {
    private final PaymentMethodCreateParams params;
    private final String clientSecret;

    private ConfirmSetupIntentParams(PaymentMethodCreateParams params, String clientSecret) {
        this.params = params;
        this.clientSecret = clientSecret;
    }

    public static ConfirmSetupIntentParams create(PaymentMethodCreateParams params, String clientSecret) {
        return new ConfirmSetupIntentParams(params, clientSecret);
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
