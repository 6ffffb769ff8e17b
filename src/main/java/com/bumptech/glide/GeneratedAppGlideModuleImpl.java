/*
 * Glide's generated-module hook for the app. It keeps manifest module parsing off, excludes
 * nothing, and supplies a factory so that every RequestManager Glide creates is an
 * AppRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import app.core.AppRequestManager;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module, written as Glide's annotation processor would generate it: Glide finds
 * it by this name, and it makes Glide.with hand out AppRequestManager, as GlideHelper expects.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference fits the factory's build method, so each new RequestManager is
        // built as AppRequestManager.
        return AppRequestManager::new;
    }
}
