package com.veldedor.parser;

import com.veldedor.models.responsemodels.AppSettingDetailResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** The delivery service's API, relative to the API URL of ApiClient. */
public interface ApiInterface {

    @POST("api/getAppSettingDetail")
    Call<AppSettingDetailResponse> getAppSettingDetail(@Body HashMap<String, Object> map);

    /** Google's web services, relative to the Google base URL (AppInitializer.googleUrl). */
    @GET("api/geocode/json")
    Call<ResponseBody> getGoogleGeocode(@QueryMap Map<String, String> params);

    @GET("api/distancematrix/json")
    Call<ResponseBody> getGoogleDistanceMatrix(@QueryMap Map<String, String> params);
}
