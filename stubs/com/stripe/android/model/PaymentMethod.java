// Stand-in for the Stripe Android SDK's PaymentMethod (stripe-android): only a card holder's billing details, which the stand-in's authentication does not need.
package com.stripe.android.model;

public class PaymentMethod {

    public static class BillingDetails {
        public static class Builder {
            /**
             * These setters drop their values, where the SDK's builder keeps them.
             */
            public Builder setName(String name) {
                return this;
            }

            public Builder setEmail(String email) {
                return this;
            }

            public Builder setPhone(String phone) {
                return this;
            }

            public BillingDetails build() {
                return new BillingDetails();
            }
        }
    }
}
