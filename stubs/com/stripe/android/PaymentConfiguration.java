// Stand-in for the Stripe Android SDK's PaymentConfiguration (stripe-android): the publishable key, set once.
package com.stripe.android;

import android.content.Context;

/**
 * PaymentConfiguration here keeps the key only in memory. Before init, getInstance gives null,
 * where the SDK throws IllegalStateException.
 */
public class PaymentConfiguration {
    private static PaymentConfiguration instance;
    private final String publishableKey;

    private PaymentConfiguration(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void init(Context context, String publishableKey) {
        instance = new PaymentConfiguration(publishableKey);
    }

    public static PaymentConfiguration getInstance(Context context) {
        return instance;
    }

    public String getPublishableKey() {
        return publishableKey;
    }
}
