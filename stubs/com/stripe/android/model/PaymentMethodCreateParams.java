// Stand-in for the Stripe Android SDK's PaymentMethodCreateParams (stripe-android): a card and its holder, to save as a payment method.
package com.stripe.android.model;

public class PaymentMethodCreateParams {

    public static PaymentMethodCreateParams create(Card card, PaymentMethod.BillingDetails billingDetails) {
        // The card and billing details are dropped here, where the SDK sends both.
        return new PaymentMethodCreateParams();
    }

    public static class Card {
        private final String number;

        public Card(String number) {
            this.number = number;
        }

        public String getLast4() {
            return number.substring(number.length() - 4);
        }
    }
}
