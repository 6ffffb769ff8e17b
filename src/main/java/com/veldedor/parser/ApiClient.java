/*
 * Builds the app's HTTP layer: one shared Retrofit instance whose client adds session and device
 * headers to each request, plus helpers that turn objects, JSON, text and files into OkHttp
 * request bodies and multipart parts. Session state lives in the static fields language, userId
 * and token. setLanguage and setUserSession change them and drop the cached Retrofit, so the next
 * getRetrofit call builds a fresh one. saveSession and restoreSession copy the three values to and
 * from a Bundle. The header interceptor reads the fields when each request runs, not when the
 * client is built.
 */
package com.veldedor.parser;

import app.core.AppInitializer;
import app.core.AppLog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iqdelivery.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    /**
     * Content type used for Gson, JSON and text bodies and for item image parts; only
     * createFilePart uses the wildcard type below.
     */
    private final static MediaType multipartMediaType = MediaType.parse("multipart/form-data");
    public static MediaType anyMediaType = MediaType.parse("*/*");
    /**
     * Created on first use by toJsonArray or createGsonBody and shared after that.
     */
    private static Gson gson;
    /**
     * Null means the next getRetrofit call builds a new instance; the setters below reset it to
     * null.
     */
    private static Retrofit retrofit = null;
    /**
     * userId and token start empty and language starts null, so until setLanguage runs the header
     * interceptor sends "0" as the language.
     */
    private static String userId = "" , token = "", language;;

    /**
     * Returns null when org.json rejects the text. An object that Gson does not serialize to an
     * array makes getAsJsonArray throw IllegalStateException, which is not caught here.
     */
    public static JSONArray toJsonArray(Object object){
        if (gson ==null)
            gson = new Gson();
        try {
            // Round trip Gson tree to string to org.json, because the two libraries share no
            // types.
            return new JSONArray(String.valueOf(gson.toJsonTree(object).getAsJsonArray()));
        } catch (JSONException e)
        {
            AppLog.logException("ApiClient",e);
        }

        return null;
    }

    /**
     * Makes one part per path, all under the same form field "image_url", with the file's own name
     * as the filename; ["/x/1.jpg", "/y/2.png"] gives two parts named 1.jpg and 2.png, and an
     * empty list gives an empty array.
     */
    public static MultipartBody.Part[] createCourierItemParts(List<String> image_urls) {
        MultipartBody.Part[] uploadedFiles = new MultipartBody.Part[image_urls.size()] ;
        for (int i = 0; i< image_urls.size(); i++) {
            File file = new File(image_urls.get(i));
            RequestBody requestBody = RequestBody.create(multipartMediaType, file);
            uploadedFiles[i] = MultipartBody.Part.createFormData("image_url", file.getName(), requestBody);
        }
        return uploadedFiles;
    }

    public static Retrofit getRetrofit() {

        // Checked without a lock, so two threads calling at once can each build an instance; the
        // last assignment wins.
        if (retrofit == null) {
            OkHttpClient.Builder newBuilder = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);
            newBuilder
                    .addInterceptor(
                            new Interceptor() {
                                // Session fields are read when each request runs, not when the
                                // client is built. TextUtils.isEmpty counts null as empty, so a
                                // null userId or token is sent as an empty header, and a null
                                // language as the default language index 0.
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    // attach session and device headers to every request
                                    Request newRequest = chain.request().newBuilder()
                                            .addHeader("lang", TextUtils.isEmpty(language) ? "0" : language)
                                            .addHeader("userid", TextUtils.isEmpty(userId) ? "" : userId)
                                            .addHeader("token", TextUtils.isEmpty(token) ? "" : token)
                                            .addHeader("type", String.valueOf(7))
                                            .addHeader("app_code", "android")
                                            .addHeader("app_version", "1.1.3")
                                            .addHeader("model", Build.MODEL)
                                            .addHeader("os_version", String.valueOf(Build.VERSION.SDK_INT))
                                            .addHeader("os_orientation", String.valueOf(Resources.getSystem().getConfiguration().orientation))
                                            .build();

                                    return chain.proceed(newRequest);
                                }
                            }
                    );
            // Retrofit asks converter factories in the order they are added, so String and
            // primitive bodies go to the scalars converter and every other type falls through to
            // Gson.
            retrofit = new Retrofit.Builder()
                    .client(newBuilder.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(AppInitializer.apiUrl)
                    .build();
        }

        return retrofit;
    }

    public static RequestBody createGsonBody(Object object) {
        if (gson ==null)
            gson = new Gson();
        // The whole object becomes one JSON string, such as {"id":3} for an object with one int
        // field id.
        return RequestBody.create(multipartMediaType, gson.toJson(object));
    }
    public static RequestBody createJsonBody(JSONObject jsonObject) {

        String json = jsonObject.toString();
        return RequestBody.create(multipartMediaType, json);
    }

    /**
     * The part's filename is always the app_name string, not the file's own name. Returns null if
     * a NullPointerException is raised, for example when mediaPath or mContext is null.
     */
    public static MultipartBody.Part createFilePart(Context mContext, String mediaPath, String paramName) {
        try {
            File file = new File(mediaPath);
            RequestBody requestFile = RequestBody.create(anyMediaType, file);
            return MultipartBody.Part.createFormData(paramName, mContext.getResources().getString(R.string.app_name), requestFile);
        } catch (NullPointerException e) {
            AppLog.logException("ApiClient",e);
        }
        return null;
    }

    public static RequestBody createTextBody(Object mObject) {
        // String.valueOf turns a null argument into the text "null" and 5 into "5".
        return RequestBody.create(multipartMediaType, String.valueOf(mObject));
    }

    /**
     * A null Bundle leaves the current values alone; a missing key yields null, which the
     * interceptor sends as "0" for language and as an empty string for userid and token. The
     * cached Retrofit is kept, and the restored values still reach the headers because they are
     * read on each request.
     */
    public static void restoreSession(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            language = savedInstanceState.getString("lang");
            userId = savedInstanceState.getString("userid");
            token = savedInstanceState.getString("token");
        }
    }
    /**
     * Writes under the same three keys that restoreSession reads.
     */
    public static void saveSession(Bundle outState) {
        if (outState != null) {
            outState.putString("lang", language);
            outState.putString("userid", userId);
            outState.putString("token", token);
        }
    }
    /**
     * Stored as text, so an id of 2 is sent as the header "lang: 2".
     */
    public static void setLanguage(int languageId) {
        ApiClient.language = String.valueOf(languageId);
        retrofit = null;
    }

    /**
     * Both values are replaced together; passing nulls makes the headers go out empty.
     */
    public static void setUserSession(String userId, String token) {
        ApiClient.userId = userId;
        ApiClient.token = token;
        retrofit = null;
    }
    /**
     * Although this is an instance method, it replaces the shared static instance, and getRetrofit
     * returns that instance unchanged until a session setter clears it. The replacement has
     * neither the header interceptor nor the scalars converter.
     */
    public void setBaseUrl(String baseUrl) {
        retrofit = createRetrofit(baseUrl);
    }
    public Retrofit createRetrofit(String baseUrl) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Logging level NONE means the interceptor is in the chain but writes nothing.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();

        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }
    /**
     * Each call builds a new, uncached instance against AppInitializer.apiUrl whose only added
     * header is lang; session and device headers are not sent.
     */
    public Retrofit createRetrofitWithLanguage(int languageCode) {
        OkHttpClient.Builder newBuilder = new OkHttpClient()
                .newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
        newBuilder
                .addInterceptor(
                        new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // addHeader appends, so a request that already carries a lang
                                // header ends up with two.
                                Request newRequest = chain.request().newBuilder()
                                        .addHeader("lang", String.valueOf(languageCode))
                                        .build();

                                return chain.proceed(newRequest);
                            }
                        }
                );
        return new Retrofit.Builder()
                .client(newBuilder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(AppInitializer.apiUrl)
                .build();
    }
}
