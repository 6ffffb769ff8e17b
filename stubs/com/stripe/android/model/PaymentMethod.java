// Stand-in for the Stripe Android SDK's PaymentMethod (stripe-android): only a card holder's billing details.
package com.stripe.android.model;

public class PaymentMethod {

    public static class BillingDetails {
        private final String name, email, phone;

        private BillingDetails(String name, String email, String phone) {
            this.name = name;
            this.email = email;
            this.phone = phone;
        }

        public static class Builder {
            private String name, email, phone;

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setEmail(String email) {
                this.email = email;
                return this;
            }

            public Builder setPhone(String phone) {
                this.phone = phone;
                return this;
            }

            public BillingDetails build() {
                return new BillingDetails(name, email, phone);
            }
        }
    }
}
