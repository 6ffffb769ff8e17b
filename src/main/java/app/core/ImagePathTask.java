/*
 * Posts the first given path to the main looper, so the callback always runs on the main thread,
 * after execute has returned.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Hands the path of a picked or taken image to the callback on the main thread. */
public class ImagePathTask {
    private PathCallback callback;

    public interface PathCallback {
        void onPathReady(String imagePath);
    }

    public ImagePathTask(Context context) {
    }

    public ImagePathTask setCallback(PathCallback callback) {
        this.callback = callback;
        return this;
    }

    public void execute(String... paths) {
        // paths must hold at least one entry, and the callback field is read only when the posted
        // task runs, so setCallback must have been called by then.
        new Handler(Looper.getMainLooper()).post(() -> callback.onPathReady(paths[0]));
    }
}
