/*
 * Final RequestOptions subclass that re-declares the option setters to return AppRequestOptions,
 * so chains keep this type. Each override delegates to the superclass and casts the result.
 * Glide's option methods return this object or, when auto-clone is on, a changed clone, and
 * cloning keeps the runtime class, so the casts hold. AppRequestManager keeps its default options
 * in this type.
 */
package app.core;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.Transformation;

public final class AppRequestOptions extends RequestOptions {

    @NonNull
    @Override
    public AppRequestOptions set(@NonNull Option option, @NonNull Object value) {
        // Replaces any earlier value stored for the same option.
        return (AppRequestOptions) super.set(option, value);
    }

    @NonNull
    @Override
    public AppRequestOptions signature(@Nullable Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @NonNull
    @Override
    public AppRequestOptions transform(@NonNull Transformation transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @NonNull@Override
    public AppRequestOptions clone() {
        // The copy is unlocked even when this object is locked, so it can be changed freely.
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public AppRequestOptions autoClone() {
        // Locks this object and turns on auto-clone, so later setters return a changed copy
        // instead of throwing.
        return (AppRequestOptions) super.autoClone();
    }

    /**
     * AppRequestManager.setRequestOptions calls this on a new AppRequestOptions to convert plain options. Its
     * result must stay an AppRequestOptions for that conversion to work.
     */
    @NonNull
    @Override
    public AppRequestOptions apply(@NonNull BaseRequestOptions other) {
        return (AppRequestOptions) super.apply(other);
    }

    @NonNull
    @Override
    public AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @NonNull
    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @Override
    public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @Override
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Only values from 0 to 1 are accepted; others throw IllegalArgumentException.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @NonNull
    @Override
    public AppRequestOptions override(int overrideWidth, int overrideHeight) {
        // Width and height are in pixels and take the place of the size measured from the target.
        return (AppRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @NonNull
    @Override
    public AppRequestOptions placeholder(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @Override
    public AppRequestOptions placeholder(@DrawableRes int resourceId) {
        // Only the id is kept, and the drawable is resolved when a request runs; setting it clears
        // any placeholder drawable set earlier.
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    public AppRequestOptions error(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.error(drawable);
    }

    @Override
    public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    public AppRequestOptions optionalCenterCrop() {
        // Center crop is skipped, not failed, for resource types it cannot handle.
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    public AppRequestOptions lock() {
        // After locking, setters throw IllegalStateException unless auto-clone is on; clone gives
        // a copy that can be changed.
        return (AppRequestOptions) super.lock();
    }

    @NonNull
    @Override
    public AppRequestOptions useAnimationPool(boolean useAnimationPool) {
        return (AppRequestOptions) super.useAnimationPool(useAnimationPool);
    }
}
