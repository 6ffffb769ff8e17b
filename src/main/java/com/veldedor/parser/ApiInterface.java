package com.veldedor.parser;

import com.veldedor.models.responsemodels.AllDocumentsResponse;
import com.veldedor.models.responsemodels.AppSettingDetailResponse;
import com.veldedor.models.responsemodels.DocumentResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.OtpResponse;
import com.veldedor.models.responsemodels.UserDataResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/** The delivery service's API, relative to the API URL of ApiClient. */
public interface ApiInterface {

    @POST("api/getAppSettingDetail")
    Call<AppSettingDetailResponse> getAppSettingDetail(@Body HashMap<String, Object> map);

    @Multipart
    @POST("api/updateProfile")
    Call<UserDataResponse> updateProfile(@Part MultipartBody.Part image, @PartMap Map<String, RequestBody> map);

    @POST("api/getOtpVerify")
    Call<OtpResponse> getOtpVerify(@Body RequestBody body);

    @POST("api/deleteAccount")
    Call<IsSuccessResponse> deleteAccount(@Body HashMap<String, Object> map);

    @POST("api/getAllDocument")
    Call<AllDocumentsResponse> getAllDocument(@Body RequestBody body);

    @Multipart
    @POST("api/uploadDocument")
    Call<DocumentResponse> uploadDocument(@Part MultipartBody.Part image, @PartMap Map<String, RequestBody> map);
}
