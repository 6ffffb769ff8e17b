// Stand-in for the Stripe Android SDK's ApiResultCallback (stripe-android): the answer to a confirmation.
package com.stripe.android;

import com.stripe.android.core.model.StripeModel;

public interface ApiResultCallback<ResultType extends StripeModel> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
