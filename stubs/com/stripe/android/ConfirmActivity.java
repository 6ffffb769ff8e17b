// Stand-in for the Stripe Android SDK's card authentication screen (stripe-android): billing is not in this build, so it declines (the intent needs another payment method) unless a test turned Stripe.succeedForTests on.
package com.stripe.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.stripe.android.model.StripeIntent;

public class ConfirmActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StripeIntent.Status status = Stripe.succeedForTests ? StripeIntent.Status.Succeeded : StripeIntent.Status.RequiresPaymentMethod;
        setResult(RESULT_OK, new Intent().putExtra("status", status.name()));
        finish();
    }
}
