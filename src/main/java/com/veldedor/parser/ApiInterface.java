package com.veldedor.parser;

import com.veldedor.models.responsemodels.AppSettingDetailResponse;
import com.veldedor.models.responsemodels.ForgotPasswordOTPVerificationResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.UserDataResponse;

import java.util.HashMap;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The delivery service's API, relative to the API URL of ApiClient. */
public interface ApiInterface {

    @POST("api/getAppSettingDetail")
    Call<AppSettingDetailResponse> getAppSettingDetail(@Body HashMap<String, Object> map);

    @POST("api/login")
    Call<UserDataResponse> login(@Body RequestBody body);

    @POST("api/register")
    Call<UserDataResponse> register(@Body RequestBody body);

    @POST("api/forgotPassword")
    Call<IsSuccessResponse> forgotPassword(@Body RequestBody body);

    @POST("api/verifyForgotPasswordOTP")
    Call<ForgotPasswordOTPVerificationResponse> verifyForgotPasswordOTP(@Body RequestBody body);

    @POST("api/resetPassword")
    Call<IsSuccessResponse> resetPassword(@Body RequestBody body);
}
