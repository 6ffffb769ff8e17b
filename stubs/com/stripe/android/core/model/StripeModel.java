// Stand-in for the Stripe Android SDK's StripeModel (stripe-android): what Stripe hands back to a callback.
package com.stripe.android.core.model;

/**
 * Unlike the SDK's StripeModel, this one does not extend Parcelable.
 */
public interface StripeModel {
}
