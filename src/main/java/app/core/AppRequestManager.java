package app.core;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(@NonNull Glide glide, @NonNull e5.h_2 lifecycle, @NonNull e5.m_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * The casts in m, n, loadUri and loadString hold only if the superclass builds its builders
     * through this method.
     */
    @NonNull@Override
    public <ResourceType> AppRequestBuilder l(@NonNull Class<ResourceType> resourceClass) {
        return new AppRequestBuilder(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public AppRequestBuilder m() {
        return (AppRequestBuilder) super.m();
    }

    @NonNull
    @Override
    public AppRequestBuilder n() {
        return (AppRequestBuilder) super.n();
    }

    @NonNull
    public AppRequestBuilder loadUri(@Nullable Uri uri) {
        return (AppRequestBuilder) super.load(uri);
    }

    @NonNull
    public AppRequestBuilder loadString(@Nullable String string) {
        return (AppRequestBuilder) super.load(string);
    }

    /**
     * Plain options are wrapped in a new AppRequestOptions, so the superclass only ever receives
     * that type. An instance that already has the type passes through unchanged.
     */
    @Override
    protected void y(@NonNull h5.f_2 requestOptions) {
        if (!(requestOptions instanceof AppRequestOptions)) {
            requestOptions = new AppRequestOptions().a(requestOptions);
        }
        super.y(requestOptions);
    }
}
