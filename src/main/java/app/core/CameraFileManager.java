/*
 * Gives camera shots and picked gallery images a file in the app's cache directory, and turns
 * server image paths into full addresses for Glide. Both file makers name their files by the
 * current millisecond under getCacheDir, so what they produce lasts only as long as the cache is
 * kept. The Glide helpers build on getImageUrl: the thumbnail request loads the same address at a
 * reduced size, and the listener only logs failures and leaves Glide's own handling in place.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Image files for the camera and the gallery, and the addresses of the server's images. */
public class CameraFileManager {
    private final Context context;

    public CameraFileManager(Context context) {
        this.context = context;
    }

    /** A new file name for a photo the camera is to take; the camera writes the file. */
    public File createImageFile() {
        // The images subfolder is created on demand; mkdirs returns false when it already exists,
        // and that result is ignored, so repeated calls are harmless.
        File directory = new File(context.getCacheDir(), "images");
        directory.mkdirs();
        // The name comes from the clock alone, so two calls within the same millisecond return the
        // same file.
        return new File(directory, "image_" + System.currentTimeMillis() + ".jpg");
    }

    /** A file holding what the uri points at: the file itself, or a copy of content from another app. */
    public static File getFileFromUri(Context context, ContentResolver resolver, Uri uri) {
        // A file scheme, or a uri with no scheme at all, is taken as a plain path and used in
        // place with no copy; anything else, such as a content uri, is copied into the cache.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath());
        }
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        // Try-with-resources closes both streams; an I/O failure, or a null stream from the
        // resolver, is logged and the same File is still returned.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read reports the end of the stream.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | NullPointerException e) {
            AppLog.logException("CameraFileManager", e);
        }
        return file;
    }

    /** The full address of an image the server names by its path. */
    public String getImageUrl(String url, ImageView imageView) {
        // Null or empty input comes back unchanged, and anything starting with http (https too)
        // counts as already absolute; otherwise the path is appended straight after
        // AppInitializer.imageUrl with no separator added, so "uploads/a.jpg" becomes
        // AppInitializer.imageUrl + "uploads/a.jpg".
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return AppInitializer.imageUrl + url;
    }

    /** A small version of the image, shown while the whole one loads. */
    public RequestBuilder<Drawable> getThumbnailUrl(ImageView imageView, String url) {
        // sizeMultiplier 0.25 makes Glide load the image at a quarter of the target's width and
        // height, which suits passing this builder as the thumbnail of the full request.
        return Glide.with(imageView).load(getImageUrl(url, imageView)).sizeMultiplier(0.25f);
    }

    /** Notes an image that failed to load; Glide then shows the request's error image. */
    public RequestListener<Drawable> getLoadListener(ImageView imageView, String url) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                AppLog.logException("CameraFileManager " + url, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false leaves it to Glide to put the drawable on the target as usual.
                return false;
            }
        };
    }
}
