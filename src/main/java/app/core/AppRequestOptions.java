package app.core;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;

/**
 * Each override calls the superclass and narrows the return type, so chained calls stay typed as
 * AppRequestOptions. The casts hold only while the superclass returns an instance of this class.
 * Any new option method added here needs the same pattern, or chaining falls back to the base
 * type.
 */
public final class AppRequestOptions extends h5.f_2 {

    @NonNull
    @Override
    public AppRequestOptions f0(@NonNull o4.g_2 option, @NonNull Object value) {
        return (AppRequestOptions) super.f0(option, value);
    }

    @NonNull
    @Override
    public AppRequestOptions g0(@Nullable o4.f_2 strategy) {
        return (AppRequestOptions) super.g0(strategy);
    }

    @NonNull
    @Override
    public AppRequestOptions k0(@NonNull o4.l_2 format) {
        return (AppRequestOptions) super.k0(format);
    }

    /**
     * The clone keeps the narrowed type, so callers can copy options and keep chaining without a
     * cast.
     */
    @NonNull@Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    /**
     * AppRequestManager.y calls this on a new AppRequestOptions to convert plain options. Its
     * result must stay an AppRequestOptions for that conversion to work.
     */
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull h5.a_2 other) {
        return (AppRequestOptions) super.a(other);
    }

    @NonNull
    @Override
    public AppRequestOptions i0(boolean retain) {
        return (AppRequestOptions) super.i0(retain);
    }

    @NonNull
    @Override
    public AppRequestOptions V() {
        return (AppRequestOptions) super.V();
    }

    @NonNull
    @Override
    public AppRequestOptions d(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.d(resourceClass);
    }

    @NonNull
    @Override
    public AppRequestOptions e(@NonNull r4.j_2 strategy) {
        return (AppRequestOptions) super.e(strategy);
    }

    @NonNull
    @Override
    public AppRequestOptions h0(float sizeMultiplier) {
        return (AppRequestOptions) super.h0(sizeMultiplier);
    }

    @NonNull
    @Override
    public AppRequestOptions b0(@NonNull Priority priority) {
        return (AppRequestOptions) super.b0(priority);
    }

    @NonNull
    @Override
    public AppRequestOptions Y(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.Y(overrideWidth, overrideHeight);
    }

    @NonNull
    @Override
    public AppRequestOptions a0(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.a0(drawable);
    }

    @NonNull
    @Override
    public AppRequestOptions Z(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.Z(resourceId);
    }

    @NonNull
    @Override
    public AppRequestOptions i(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.i(drawable);
    }

    @Override
    public AppRequestOptions h(@NonNull y4.n_2 transformation) {
        return (AppRequestOptions) super.h(transformation);
    }

    @NonNull
    @Override
    public AppRequestOptions S() {
        return (AppRequestOptions) super.S();
    }

    @NonNull
    @Override
    public AppRequestOptions T() {
        return (AppRequestOptions) super.T();
    }

    @NonNull
    @Override
    public AppRequestOptions R() {
        return (AppRequestOptions) super.R();
    }

    @NonNull
    @Override
    public AppRequestOptions n0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.n0(skipMemoryCache);
    }
}
