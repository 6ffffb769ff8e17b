package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * RequestBuilder is used raw, and every override narrows its return to AppRequestBuilder so call
 * chains need no casts. Each cast requires the superclass method to return an AppRequestBuilder.
 * An inherited method that is not overridden here returns the base type and breaks the chain's
 * typing.
 */
public class AppRequestBuilder extends RequestBuilder {

    /**
     * Package-private. AppRequestManager.l creates instances and passes the requested resource
     * class as transcodeClass.
     */
    AppRequestBuilder(@NonNull Glide glide,
                      @NonNull RequestManager requestManager,
                      Class transcodeClass,  @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public AppRequestBuilder o0(@Nullable h5.e_2 transitionOptions) {
        return (AppRequestBuilder) super.o0(transitionOptions);
    }

    @NonNull
    @Override
    public AppRequestBuilder a(@NonNull h5.a_2 other) {
        return (AppRequestBuilder) super.a(other);
    }

    /**
     * The clone keeps the narrowed type, so a copied builder can keep chaining.
     */
    @NonNull
    @Override
    public AppRequestBuilder clone() {
        return (AppRequestBuilder) super.clone();
    }

    @NonNull
    @Override
    public AppRequestBuilder d(@NonNull Class<?> resourceClass) {
        return (AppRequestBuilder) super.d(resourceClass);
    }

    @NonNull
    @Override
    public AppRequestBuilder e(@NonNull r4.j_2 downsampleStrategy) {
        return (AppRequestBuilder) super.e(downsampleStrategy);
    }

    @NonNull
    @Override
    public AppRequestBuilder h(@NonNull y4.n_2 transformation) {
        return (AppRequestBuilder) super.h(transformation);
    }

    @NonNull
    @Override
    public AppRequestBuilder i(@Nullable Drawable thumbnail) {
        return (AppRequestBuilder) super.i(thumbnail);
    }

    @NonNull
    @Override
    public AppRequestBuilder f0(@NonNull o4.g_2 option, @NonNull Object value) {
        return (AppRequestBuilder) super.f0(option, value);
    }

    @NonNull
    @Override
    public AppRequestBuilder g0(@NonNull o4.f_2 strategy) {
        return (AppRequestBuilder) super.g0(strategy);
    }

    @NonNull
    @Override
    public AppRequestBuilder b0(@NonNull Priority priority) {
        return (AppRequestBuilder) super.b0(priority);
    }

    /**
     * withDefaults and withListener are named wrappers around f and B0 rather than overrides. They
     * add nothing beyond the cast.
     */
    @NonNull
    public AppRequestBuilder withDefaults() {
        return (AppRequestBuilder) super.f();
    }

    @NonNull
    public AppRequestBuilder withListener(@Nullable h5.e_2 listener) {
        return (AppRequestBuilder) super.B0(listener);
    }

    @NonNull@Override
    public AppRequestBuilder C0(@Nullable Uri bitmap) {
        return (AppRequestBuilder) super.C0(bitmap);
    }

    /**
     * E0, C0 and D0 take the model to load as a String, a Uri or any Object.
     */
    @NonNull@Override
    public AppRequestBuilder E0(@Nullable String string) {
        return (AppRequestBuilder) super.E0(string);
    }

    @NonNull@Override
    public AppRequestBuilder D0(@Nullable Object model) {
        return (AppRequestBuilder) super.D0(model);
    }

    @NonNull
    @Override
    public AppRequestBuilder h0(float sizeMultiplier) {
        return (AppRequestBuilder) super.h0(sizeMultiplier);
    }

    @NonNull
    @Override
    public AppRequestBuilder Y(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder) super.Y(overrideWidth, overrideHeight);
    }

    @NonNull
    @Override
    public AppRequestBuilder a0(@Nullable Drawable drawable) {
        return (AppRequestBuilder) super.a0(drawable);
    }

    @NonNull
    @Override
    public AppRequestBuilder Z(int resourceId) {
        return (AppRequestBuilder) super.Z(resourceId);
    }

    @NonNull
    @Override
    public AppRequestBuilder i0(boolean retain) {
        return (AppRequestBuilder) super.i0(retain);
    }

    @NonNull
    @Override
    public AppRequestBuilder V() {
        return (AppRequestBuilder) super.V();
    }

    @NonNull
    @Override
    public AppRequestBuilder k0(@NonNull o4.l_2 decodeFormat) {
        return (AppRequestBuilder) super.k0(decodeFormat);
    }

    @NonNull
    @Override
    public AppRequestBuilder T() {
        return (AppRequestBuilder) super.T();
    }

    @NonNull
    @Override
    public AppRequestBuilder S() {
        return (AppRequestBuilder) super.S();
    }

    @NonNull
    @Override
    public AppRequestBuilder n0(boolean skipMemoryCache) {
        return (AppRequestBuilder) super.n0(skipMemoryCache);
    }
}
