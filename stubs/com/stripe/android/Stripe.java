// Stand-in for the Stripe Android SDK's Stripe client (stripe-android): billing is not in this build, so a payment or card setup it confirms is declined (needs another payment method) unless a test turns succeedForTests on.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;

import java.util.UUID;

public class Stripe {
    /** Only tests set this: confirmations then succeed. */
    public static boolean succeedForTests;
    static final int PAYMENT_REQUEST_CODE = 50000, SETUP_REQUEST_CODE = 50001;
    private String clientSecret;

    /**
     * Both arguments are ignored here, where the SDK uses them for its API calls.
     */
    public Stripe(Context context, String publishableKey) {
    }

    /** Opens the card's authentication, which answers the activity's onActivityResult. */
    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams params) {
        clientSecret = params.getClientSecret();
        activity.startActivityForResult(new Intent(activity, ConfirmActivity.class), PAYMENT_REQUEST_CODE);
    }

    /** Opens the card's authentication, which answers the fragment's onActivityResult. */
    public void confirmSetupIntent(Fragment fragment, ConfirmSetupIntentParams params) {
        // The params are never read here, where the SDK confirms the setup with them.
        fragment.startActivityForResult(new Intent(fragment.getContext(), ConfirmActivity.class), SETUP_REQUEST_CODE);
    }

    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE) {
            return false;
        }
        // The callback runs at once with an intent built locally, where the SDK first fetches the
        // intent from its API.
        callback.onSuccess(new PaymentIntentResult(new PaymentIntent(intentId(), status(data))));
        return true;
    }

    public boolean onSetupResult(int requestCode, Intent data, ApiResultCallback<SetupIntentResult> callback) {
        if (requestCode != SETUP_REQUEST_CODE) {
            return false;
        }
        StripeIntent.Status status = status(data);
        String paymentMethodId = status == StripeIntent.Status.Succeeded ? "pm_" + UUID.randomUUID().toString().replace("-", "") : null;
        callback.onSuccess(new SetupIntentResult(new SetupIntent(status, paymentMethodId)));
        return true;
    }

    /** An intent's client secret is its id, "_secret_" and a secret part. */
    private String intentId() {
        return clientSecret.substring(0, clientSecret.indexOf("_secret_"));
    }

    /** The authentication's answer; leaving it unanswered cancels. */
    private static StripeIntent.Status status(Intent data) {
        return data == null ? StripeIntent.Status.Canceled : StripeIntent.Status.valueOf(data.getStringExtra("status"));
    }
}
