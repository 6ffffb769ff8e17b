// Stand-in for the Stripe Android SDK's ConfirmPaymentIntentParams (stripe-android): which payment to confirm with which payment method.
package com.stripe.android.model;

public class ConfirmPaymentIntentParams {
    private final String paymentMethodId, clientSecret;

    private ConfirmPaymentIntentParams(String paymentMethodId, String clientSecret) {
        this.paymentMethodId = paymentMethodId;
        this.clientSecret = clientSecret;
    }

    public static ConfirmPaymentIntentParams createWithPaymentMethodId(String paymentMethodId, String clientSecret) {
        return new ConfirmPaymentIntentParams(paymentMethodId, clientSecret);
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
