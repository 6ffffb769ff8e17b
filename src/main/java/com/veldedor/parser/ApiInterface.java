package com.veldedor.parser;

import com.veldedor.models.responsemodels.AppSettingDetailResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The delivery service's API, relative to the API URL of ApiClient. */
public interface ApiInterface {

    @POST("api/getAppSettingDetail")
    Call<AppSettingDetailResponse> getAppSettingDetail(@Body HashMap<String, Object> map);
}
