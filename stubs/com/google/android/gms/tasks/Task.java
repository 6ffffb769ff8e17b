// Stand-in for Play services' Task (the device's Play services): a result, complete when handed out, that calls its listeners on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private TResult result;
    private Exception exception;

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(null, listener);
    }

    /** A listener bound to an activity is not called once that activity is destroyed. */
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        return whenComplete(activity, () -> {
            if (exception == null) {
                listener.onSuccess(result);
            }
        });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(null, listener);
    }

    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return whenComplete(activity, () -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
    }

    private Task<TResult> whenComplete(Activity activity, Runnable call) {
        mainThread.post(() -> {
            // The call is skipped only once the activity is destroyed, whereas Play services' Task
            // drops an activity-bound listener when the activity stops.
            if (activity == null || !activity.isDestroyed()) {
                call.run();
            }
        });
        return this;
    }

    void complete(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }
}
