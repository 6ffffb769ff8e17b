/*
 * RequestManager subclass whose builders and default options use the App types. as creates every
 * AppRequestBuilder; asBitmap, asDrawable and the two load helpers call the superclass and cast
 * its result. setRequestOptions converts any default options to AppRequestOptions before storing
 * them.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * The casts in asBitmap, asDrawable, loadUri and loadString hold only if the superclass builds its builders
     * through this method.
     */
    @NonNull@Override
    public <ResourceType> AppRequestBuilder as(@NonNull Class<ResourceType> resourceClass) {
        // glide and context are protected fields inherited from RequestManager.
        return new AppRequestBuilder(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public AppRequestBuilder asBitmap() {
        return (AppRequestBuilder) super.asBitmap();
    }

    @NonNull
    @Override
    public AppRequestBuilder asDrawable() {
        return (AppRequestBuilder) super.asDrawable();
    }

    @NonNull
    public AppRequestBuilder loadUri(@Nullable Uri uri) {
        // Builds through super.load, which goes through asDrawable and so through as.
        return (AppRequestBuilder) super.load(uri);
    }

    @NonNull
    public AppRequestBuilder loadString(@Nullable String string) {
        return (AppRequestBuilder) super.load(string);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (!(requestOptions instanceof AppRequestOptions)) {
            // Copies the plain options into a new AppRequestOptions; for example, a RequestOptions
            // with only a disk cache strategy becomes an AppRequestOptions with that same
            // strategy.
            requestOptions = new AppRequestOptions().apply(requestOptions);
        }
        super.setRequestOptions(requestOptions);
    }
}
