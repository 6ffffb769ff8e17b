package app.core;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Convenience factory that returns {@link AppRequestManager} wrappers so call
 * sites get typed {@link AppRequestOptions} support without manual casts.
 */
public abstract class GlideHelper {

    /**
     * Each cast holds only if Glide is set up to return AppRequestManager instances. Otherwise
     * every call throws ClassCastException.
     */
    public static AppRequestManager with(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager with(Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }

    public static AppRequestManager with(FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }
}
