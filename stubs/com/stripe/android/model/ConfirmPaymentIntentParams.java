// Stand-in for the Stripe Android SDK's ConfirmPaymentIntentParams (stripe-android): which payment (its client secret) to confirm with a payment method.
package com.stripe.android.model;

public class ConfirmPaymentIntentParams {
    private final String clientSecret;

    private ConfirmPaymentIntentParams(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public static ConfirmPaymentIntentParams createWithPaymentMethodId(String paymentMethodId, String clientSecret) {
        // The payment method id is dropped here, where the SDK sends it with the confirmation.
        return new ConfirmPaymentIntentParams(clientSecret);
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
