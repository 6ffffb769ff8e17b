// Stand-in for Play services' OnFailureListener (the device's Play services): called with a Task's failure.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
