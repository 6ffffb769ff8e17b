// Stand-in for the Stripe Android SDK's CardParams (stripe-android): the card entered, with its brand.
package com.stripe.android.model;

public class CardParams {
    private final String number;

    public CardParams(String number) {
        this.number = number;
    }

    public CardBrand getBrand() {
        return CardBrand.fromCardNumber(number);
    }
}
