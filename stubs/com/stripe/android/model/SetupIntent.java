// Stand-in for the Stripe Android SDK's SetupIntent (stripe-android): a card setup with its state and the saved payment method.
package com.stripe.android.model;

public class SetupIntent implements StripeIntent {
    private final Status status;
    private final String paymentMethodId;

    public SetupIntent(Status status, String paymentMethodId) {
        this.status = status;
        this.paymentMethodId = paymentMethodId;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }
}
