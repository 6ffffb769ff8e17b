// Stand-in for the Stripe Android SDK's CardBrand (stripe-android): a card's brand, told by its number's first digits.
package com.stripe.android.model;

public enum CardBrand {
    /**
     * Any number starting with 2 or 5 counts as MasterCard here. The SDK uses narrower ranges and
     * has more brands.
     */
    AmericanExpress("American Express", "34", "37"), Visa("Visa", "4"), MasterCard("MasterCard", "2", "5"), Unknown("Unknown");

    private final String displayName;
    private final String[] prefixes;

    CardBrand(String displayName, String... prefixes) {
        this.displayName = displayName;
        this.prefixes = prefixes;
    }

    public String getDisplayName() {
        return displayName;
    }

    static CardBrand fromCardNumber(String number) {
        for (CardBrand brand : values()) {
            for (String prefix : brand.prefixes) {
                if (number.startsWith(prefix)) {
                    return brand;
                }
            }
        }
        return Unknown;
    }
}
