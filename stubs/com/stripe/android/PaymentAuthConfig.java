// Stand-in for the Stripe Android SDK's PaymentAuthConfig (stripe-android): the card authentication's settings, which the stand-in's authentication does not need.
package com.stripe.android;

public class PaymentAuthConfig {

    /**
     * Stores nothing, where Stripe keeps the config for later authentications.
     */
    public static void init(PaymentAuthConfig config) {
    }

    public static class Builder {
        public Builder set3ds2Config(Stripe3ds2Config config) {
            return this;
        }

        public PaymentAuthConfig build() {
            return new PaymentAuthConfig();
        }
    }

    public static class Stripe3ds2Config {
        public static class Builder {
            /**
             * Any value passes here; Stripe allows only 5 to 99 minutes.
             */
            public Builder setTimeout(int timeout) {
                return this;
            }

            public Builder setUiCustomization(Stripe3ds2UiCustomization uiCustomization) {
                return this;
            }

            public Stripe3ds2Config build() {
                return new Stripe3ds2Config();
            }
        }
    }

    public static class Stripe3ds2UiCustomization {
        public static class Builder {
            public Stripe3ds2UiCustomization build() {
                return new Stripe3ds2UiCustomization();
            }
        }
    }
}
