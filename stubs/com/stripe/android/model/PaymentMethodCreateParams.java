// Stand-in for the Stripe Android SDK's PaymentMethodCreateParams (stripe-android): a card and its holder, to save as a payment method.
package com.stripe.android.model;

public class PaymentMethodCreateParams {
    private final Card card;
    private final PaymentMethod.BillingDetails billingDetails;

    private PaymentMethodCreateParams(Card card, PaymentMethod.BillingDetails billingDetails) {
        this.card = card;
        this.billingDetails = billingDetails;
    }

    public static PaymentMethodCreateParams create(Card card, PaymentMethod.BillingDetails billingDetails) {
        return new PaymentMethodCreateParams(card, billingDetails);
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
