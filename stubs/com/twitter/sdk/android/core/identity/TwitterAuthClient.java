// Stand-in for Twitter Kit's TwitterAuthClient (twitter-core): the sign-in service is not in this build, so an authorisation answers cancelled.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("Authorization failed, request was canceled."));
    }

    /**
     * This is empty here, where the library hands the sign-in result to the waiting callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
