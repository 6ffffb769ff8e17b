// Stand-in for Twitter Kit's session (twitter-core): the signed-in user's id.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private long userId;

    public long getUserId() {
        // The field is never set here, so this is always 0.
        return userId;
    }
}
