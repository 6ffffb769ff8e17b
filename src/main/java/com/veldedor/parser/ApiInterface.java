package com.veldedor.parser;

import com.veldedor.models.responsemodels.AppSettingDetailResponse;
import com.veldedor.models.responsemodels.DeliveryStoreResponse;
import com.veldedor.models.responsemodels.FavouriteStoreResponse;
import com.veldedor.models.responsemodels.StoreListResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The delivery service's API, relative to the API URL of ApiClient. */
public interface ApiInterface {

    @POST("api/getAppSettingDetail")
    Call<AppSettingDetailResponse> getAppSettingDetail(@Body HashMap<String, Object> map);

    @POST("api/getDeliveryStoreList")
    Call<DeliveryStoreResponse> getDeliveryStoreList(@Body HashMap<String, Object> map);

    @POST("api/getStoreList")
    Call<StoreListResponse> getStoreList(@Body HashMap<String, Object> map);

    @POST("api/getFavouriteStoreList")
    Call<StoreListResponse> getFavouriteStoreList(@Body HashMap<String, Object> map);

    @POST("api/addFavouriteStore")
    Call<FavouriteStoreResponse> addFavouriteStore(@Body HashMap<String, Object> map);

    @POST("api/removeFavouriteStore")
    Call<FavouriteStoreResponse> removeFavouriteStore(@Body HashMap<String, Object> map);
}
