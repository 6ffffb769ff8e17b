// Stand-in for the Stripe Android SDK's SetupIntentResult (stripe-android): a card setup's confirmation outcome.
package com.stripe.android;

import com.stripe.android.core.model.StripeModel;
import com.stripe.android.model.SetupIntent;

public class SetupIntentResult implements StripeModel {
    private final SetupIntent intent;

    SetupIntentResult(SetupIntent intent) {
        this.intent = intent;
    }

    public SetupIntent getIntent() {
        return intent;
    }
}
