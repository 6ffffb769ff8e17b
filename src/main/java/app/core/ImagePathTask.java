package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executors;

/**
 * Makes an upload-sized JPEG copy of a picked or taken image off the main thread, and hands its
 * path to the callback on the main thread (the original path where it cannot be read).
 */
public class ImagePathTask {
    private static final int MAX_SIDE = 1280;
    private final Context context;
    private PathCallback callback;

    public interface PathCallback {
        void onPathReady(String imagePath);
    }

    public ImagePathTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public ImagePathTask setCallback(PathCallback callback) {
        this.callback = callback;
        return this;
    }

    public void execute(String... paths) {
        Handler main = new Handler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor().execute(() -> {
            String path = scaled(paths[0]);
            main.post(() -> callback.onPathReady(path));
        });
    }

    private String scaled(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return file.getPath();
        } catch (IOException e) {
            AppLog.logException("ImagePathTask", e);
            return path;
        }
    }
}
