// Stand-in for Twitter Kit's result type (twitter-core).
package com.twitter.sdk.android.core;

public class Result<T> {
    public T data;
}
