/*
 * Application start-up runs the app initializer, sets the API client's language from the stored
 * language index and initializes the Facebook SDK. It restores the API session only when both the
 * stored user id and the server token are non-empty.
 */
package com.veldedor;

import app.core.AppInitializer;
import app.core.AppPreferences;
import com.veldedor.parser.ApiClient;
import com.facebook.FacebookSdk;

import android.app.Application;
import android.text.TextUtils;

public class Veldedor extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this);
        ApiClient.setLanguage(AppPreferences.getInstance(
                getApplicationContext()).getLanguageIndex());
        final String userId = AppPreferences.getInstance(getApplicationContext()).getUserId();
        final String token = AppPreferences.getInstance(getApplicationContext()).getServerToken();
        FacebookSdk.sdkInitialize(getApplicationContext());

        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)){
            ApiClient.setUserSession(userId,token);
        }
    }
}
