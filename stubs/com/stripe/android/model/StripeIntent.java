// Stand-in for the Stripe Android SDK's StripeIntent (stripe-android): a payment's or card setup's state.
package com.stripe.android.model;

public interface StripeIntent {
    Status getStatus();

    enum Status {
        Canceled, Processing, RequiresAction, RequiresConfirmation, RequiresPaymentMethod, Succeeded, RequiresCapture
    }
}
