/*
 * Subclass of Glide's RequestBuilder, extended through raw types, that re-declares the builder
 * methods to return AppRequestBuilder, so chained calls keep this type without casts at call
 * sites. Each override delegates to the superclass and casts its result. The cast holds because
 * Glide's builder methods return this builder or a clone of it, and a clone keeps the runtime
 * class. Instances come from AppRequestManager.as, so chains started from AppRequestManager stay
 * AppRequestBuilder.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class AppRequestBuilder extends RequestBuilder {

    /**
     * Package-private. AppRequestManager.as creates instances and passes the requested resource
     * class as transcodeClass.
     */
    AppRequestBuilder(@NonNull Glide glide,
                      @NonNull RequestManager requestManager,
                      Class transcodeClass,  @NonNull Context context) {
        // The transcode class is the type the request finally delivers, such as Bitmap when the
        // builder is made through asBitmap.
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public AppRequestBuilder addListener(@Nullable RequestListener listener) {
        // Adds this listener to any already set, whereas listener below replaces all earlier ones.
        return (AppRequestBuilder) super.addListener(listener);
    }

    @NonNull
    @Override
    public AppRequestBuilder apply(@NonNull BaseRequestOptions other) {
        // Merges the given options into this builder's own; values set in other take the place of
        // earlier ones.
        return (AppRequestBuilder) super.apply(other);
    }

    @NonNull
    @Override
    public AppRequestBuilder clone() {
        // Object cloning keeps the runtime class, so the copy is still an AppRequestBuilder and
        // the cast holds.
        return (AppRequestBuilder) super.clone();
    }

    @NonNull
    @Override
    public AppRequestBuilder decode(@NonNull Class resourceClass) {
        return (AppRequestBuilder) super.decode(resourceClass);
    }

    @NonNull
    @Override
    public AppRequestBuilder diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public AppRequestBuilder downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestBuilder) super.downsample(strategy);
    }

    @NonNull
    @Override
    public AppRequestBuilder error(@Nullable Drawable drawable) {
        return (AppRequestBuilder) super.error(drawable);
    }

    @NonNull
    @Override
    public AppRequestBuilder set(@NonNull Option option, @NonNull Object value) {
        // Stores the value under this option; options are part of the cache key, so differing
        // values are cached separately.
        return (AppRequestBuilder) super.set(option, value);
    }

    @NonNull
    @Override
    public AppRequestBuilder signature(@NonNull Key signature) {
        // The signature is mixed into the cache key, so changing it makes earlier cached results
        // miss for the same model.
        return (AppRequestBuilder) super.signature(signature);
    }

    @NonNull
    @Override
    public AppRequestBuilder priority(@NonNull Priority priority) {
        return (AppRequestBuilder) super.priority(priority);
    }

    @NonNull
    @Override
    public AppRequestBuilder dontAnimate() {
        return (AppRequestBuilder) super.dontAnimate();
    }

    @NonNull
    @Override
    public AppRequestBuilder listener(@Nullable RequestListener listener) {
        return (AppRequestBuilder) super.listener(listener);
    }

    @NonNull@Override
    public AppRequestBuilder load(@Nullable Uri uri) {
        return (AppRequestBuilder) super.load(uri);
    }

    /**
     * The load overloads take the model to load as a String, a Uri or any Object.
     */
    @NonNull@Override
    public AppRequestBuilder load(@Nullable String string) {
        return (AppRequestBuilder) super.load(string);
    }

    @NonNull@Override
    public AppRequestBuilder load(@Nullable Object model) {
        // Any model type works only if a registered loader handles it; otherwise the request
        // fails.
        return (AppRequestBuilder) super.load(model);
    }

    @NonNull
    @Override
    public AppRequestBuilder sizeMultiplier(float sizeMultiplier) {
        // Glide accepts only values from 0 to 1 and throws IllegalArgumentException otherwise; 0.5
        // on a 200 by 100 target loads a 100 by 50 image.
        return (AppRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    public AppRequestBuilder override(int overrideWidth, int overrideHeight) {
        // A fixed pixel size replaces the size measured from the target, so the load does not wait
        // for a view to be laid out.
        return (AppRequestBuilder) super.override(overrideWidth, overrideHeight);
    }

    @NonNull
    @Override
    public AppRequestBuilder placeholder(@Nullable Drawable drawable) {
        return (AppRequestBuilder) super.placeholder(drawable);
    }

    @NonNull
    @Override
    public AppRequestBuilder placeholder(int resourceId) {
        return (AppRequestBuilder) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    public AppRequestBuilder circleCrop() {
        return (AppRequestBuilder) super.circleCrop();
    }

    @NonNull
    @Override
    public AppRequestBuilder skipMemoryCache(boolean skip) {
        // Skipping the memory cache leaves disk caching to diskCacheStrategy.
        return (AppRequestBuilder) super.skipMemoryCache(skip);
    }

    @NonNull
    @Override
    public AppRequestBuilder optionalFitCenter() {
        // Optional transformations are skipped for resource types they cannot handle, where
        // transform would fail instead.
        return (AppRequestBuilder) super.optionalFitCenter();
    }

    @NonNull
    @Override
    public AppRequestBuilder transform(@NonNull Transformation transformation) {
        return (AppRequestBuilder) super.transform(transformation);
    }

    @NonNull
    @Override
    public AppRequestBuilder optionalCenterInside() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }
}
