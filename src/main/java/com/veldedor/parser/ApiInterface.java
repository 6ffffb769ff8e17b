/*
 * Declares the server calls as a Retrofit interface. Retrofit builds the implementation, and each
 * method returns a Call that does nothing until execute or enqueue runs it. Paths are relative and
 * resolve against the base URL the Retrofit instance was built with, so the Google methods only
 * work on an instance built with the Google base URL. Bodies come in three forms: a HashMap the
 * converter turns into JSON, a RequestBody sent as already built, or multipart parts for uploads.
 */
package com.veldedor.parser;

import com.veldedor.models.responsemodels.AddCartResponse;
import com.veldedor.models.responsemodels.AllDocumentsResponse;
import com.veldedor.models.responsemodels.CartResponse;
import com.veldedor.models.responsemodels.CardsResponse;
import com.veldedor.models.responsemodels.PaymentGatewayResponse;
import com.veldedor.models.responsemodels.PaymentResponse;
import com.veldedor.models.responsemodels.ReviewResponse;
import com.veldedor.models.responsemodels.SpecificationsResponse;
import com.veldedor.models.responsemodels.StoreProductResponse;
import com.veldedor.models.responsemodels.TimeSlotsResponse;
import com.veldedor.models.responsemodels.ActiveOrderResponse;
import com.veldedor.models.responsemodels.AppSettingDetailResponse;
import com.veldedor.models.responsemodels.DocumentResponse;
import com.veldedor.models.responsemodels.WalletHistoryResponse;
import com.veldedor.models.responsemodels.ForgotPasswordOTPVerificationResponse;
import com.veldedor.models.responsemodels.InvoiceResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.OtpResponse;
import com.veldedor.models.responsemodels.OrderHistoryDetailResponse;
import com.veldedor.models.responsemodels.OrderHistoryResponse;
import com.veldedor.models.responsemodels.OrdersResponse;
import com.veldedor.models.responsemodels.ProviderLocationResponse;
import com.veldedor.models.responsemodels.UserDataResponse;
import com.veldedor.models.responsemodels.VehiclesResponse;
import com.veldedor.models.responsemodels.DeliveryStoreResponse;
import com.veldedor.models.responsemodels.FavouriteStoreResponse;
import com.veldedor.models.responsemodels.StoreListResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/** The delivery service's API, relative to the API URL of ApiClient. */
public interface ApiInterface {

    /**
     * Takes a HashMap, so the converter writes its keys and values as JSON. With the RequestBody
     * calls, by contrast, the caller builds the body itself.
     */
    @POST("api/getAppSettingDetail")
    Call<AppSettingDetailResponse> getAppSettingDetail(@Body HashMap<String, Object> map);

    /** Google's web services, relative to the Google base URL (AppInitializer.googleUrl). */
    @GET("api/geocode/json")
    Call<ResponseBody> getGoogleGeocode(@QueryMap Map<String, String> params);

    /**
     * Works like geocode: QueryMap entries become URL query parameters, encoded by Retrofit. The
     * raw ResponseBody must be read and closed by the caller, who parses the JSON by hand.
     */
    @GET("api/distancematrix/json")
    Call<ResponseBody> getGoogleDistanceMatrix(@QueryMap Map<String, String> params);

    /**
     * login and register both answer with UserDataResponse, as does updateProfile below.
     */
    @POST("api/login")
    Call<UserDataResponse> login(@Body RequestBody body);

    @POST("api/register")
    Call<UserDataResponse> register(@Body RequestBody body);

    /**
     * The three password calls answer with two models. verifyForgotPasswordOTP gets
     * ForgotPasswordOTPVerificationResponse; the other two get IsSuccessResponse.
     */
    @POST("api/forgotPassword")
    Call<IsSuccessResponse> forgotPassword(@Body RequestBody body);

    @POST("api/verifyForgotPasswordOTP")
    Call<ForgotPasswordOTPVerificationResponse> verifyForgotPasswordOTP(@Body RequestBody body);

    @POST("api/resetPassword")
    Call<IsSuccessResponse> resetPassword(@Body RequestBody body);

    /**
     * The image goes as its own part and the other fields as parts from the map. Retrofit skips a
     * null image part but rejects a null value in the map.
     */
    @Multipart
    @POST("api/updateProfile")
    Call<UserDataResponse> updateProfile(@Part MultipartBody.Part image, @PartMap Map<String, RequestBody> map);

    @POST("api/getOtpVerify")
    Call<OtpResponse> getOtpVerify(@Body RequestBody body);

    /**
     * Takes a HashMap body, like getAppSettingDetail, so the converter builds its JSON.
     */
    @POST("api/deleteAccount")
    Call<IsSuccessResponse> deleteAccount(@Body HashMap<String, Object> map);

    @POST("api/getAllDocument")
    Call<AllDocumentsResponse> getAllDocument(@Body RequestBody body);

    /**
     * Same multipart layout as updateProfile: a file part, plus the other fields from the map.
     */
    @Multipart
    @POST("api/uploadDocument")
    Call<DocumentResponse> uploadDocument(@Part MultipartBody.Part image, @PartMap Map<String, RequestBody> map);

    @POST("api/getWalletHistory")
    Call<WalletHistoryResponse> getWalletHistory(@Body RequestBody body);

    @POST("api/getDeliveryStoreList")
    Call<DeliveryStoreResponse> getDeliveryStoreList(@Body HashMap<String, Object> map);

    /**
     * getStoreList and getFavouriteStoreList answer with the same StoreListResponse, and so does
     * getPromoCodeList below.
     */
    @POST("api/getStoreList")
    Call<StoreListResponse> getStoreList(@Body HashMap<String, Object> map);

    @POST("api/getFavouriteStoreList")
    Call<StoreListResponse> getFavouriteStoreList(@Body HashMap<String, Object> map);

    /**
     * Adding and removing a favourite share FavouriteStoreResponse.
     */
    @POST("api/addFavouriteStore")
    Call<FavouriteStoreResponse> addFavouriteStore(@Body HashMap<String, Object> map);

    @POST("api/removeFavouriteStore")
    Call<FavouriteStoreResponse> removeFavouriteStore(@Body HashMap<String, Object> map);

    @POST("api/changeDeliveryAddress")
    Call<IsSuccessResponse> changeDeliveryAddress(@Body RequestBody body);
    /**
     * Current orders and order history come back in different models, OrdersResponse and
     * OrderHistoryResponse.
     */
    @POST("api/getOrders")
    Call<OrdersResponse> getOrders(@Body RequestBody body);

    @POST("api/getOrdersHistory")
    Call<OrderHistoryResponse> getOrdersHistory(@Body RequestBody body);

    @POST("api/getOrderStatus")
    Call<ActiveOrderResponse> getOrderStatus(@Body RequestBody body);

    @POST("api/getOrderHistoryDetail")
    Call<OrderHistoryDetailResponse> getOrderHistoryDetail(@Body RequestBody body);

    /**
     * Answered with ProviderLocationResponse, whose position is a bare list rather than a LatLng.
     */
    @POST("api/getProviderLocation")
    Call<ProviderLocationResponse> getProviderLocation(@Body RequestBody body);

    /**
     * Like the other calls typed IsSuccessResponse, it shares one answer model, so a field added
     * to that model appears on all of them.
     */
    @POST("api/twilioCall")
    Call<IsSuccessResponse> twilioCall(@Body RequestBody body);

    /**
     * getInvoice, getCourierOrderInvoice and getDeliveryInvoice all answer with InvoiceResponse.
     */
    @POST("api/getInvoice")
    Call<InvoiceResponse> getInvoice(@Body RequestBody body);

    @POST("api/setShowInvoice")
    Call<IsSuccessResponse> setShowInvoice(@Body RequestBody body);

    @POST("api/setFeedbackProvider")
    Call<IsSuccessResponse> setFeedbackProvider(@Body RequestBody body);

    @POST("api/setFeedbackStore")
    Call<IsSuccessResponse> setFeedbackStore(@Body RequestBody body);

    @POST("api/getStoreProductList")
    Call<StoreProductResponse> getStoreProductList(@Body RequestBody body);

    @POST("api/getItemSpecificationlist")
    Call<SpecificationsResponse> getItemSpecificationlist(@Body RequestBody body);

    /**
     * Of the cart calls, only addItemInCart and getCart have their own models. The quantity,
     * removal and clear calls answer with IsSuccessResponse.
     */
    @POST("api/addItemInCart")
    Call<AddCartResponse> addItemInCart(@Body RequestBody body);

    @POST("api/getCart")
    Call<CartResponse> getCart(@Body RequestBody body);

    @POST("api/clearCart")
    Call<IsSuccessResponse> clearCart(@Body RequestBody body);

    @POST("api/updateItemQuantity")
    Call<IsSuccessResponse> updateItemQuantity(@Body RequestBody body);

    @POST("api/removeItemFromCart")
    Call<IsSuccessResponse> removeItemFromCart(@Body RequestBody body);

    /**
     * Reuses StoreListResponse, so the promo codes arrive in its promo_codes field and stores
     * stays null unless the server sends it.
     */
    @POST("api/getPromoCodeList")
    Call<StoreListResponse> getPromoCodeList(@Body RequestBody body);

    @POST("api/applyPromoCode")
    Call<IsSuccessResponse> applyPromoCode(@Body RequestBody body);

    @POST("api/getTimeSlots")
    Call<TimeSlotsResponse> getTimeSlots(@Body RequestBody body);

    @POST("api/getStoreReview")
    Call<ReviewResponse> getStoreReview(@Body RequestBody body);

    @POST("api/setUserReviewLikeAndDislike")
    Call<IsSuccessResponse> setUserReviewLikeAndDislike(@Body RequestBody body);

    @POST("api/checkCourierDeliveryAvailable")
    Call<IsSuccessResponse> checkCourierDeliveryAvailable(@Body RequestBody body);

    @POST("api/getVehiclesList")
    Call<VehiclesResponse> getVehiclesList(@Body RequestBody body);

    @POST("api/getCourierOrderInvoice")
    Call<InvoiceResponse> getCourierOrderInvoice(@Body RequestBody body);

    @POST("api/getDeliveryInvoice")
    Call<InvoiceResponse> getDeliveryInvoice(@Body RequestBody body);

    /**
     * Answered with PaymentGatewayResponse, which also carries the wallet balance and the
     * wallet-use flag.
     */
    @POST("api/getPaymentGateway")
    Call<PaymentGatewayResponse> getPaymentGateway(@Body RequestBody body);

    @POST("api/toggleWalletUse")
    Call<IsSuccessResponse> toggleWalletUse(@Body RequestBody body);

    /**
     * Every payment step answers with PaymentResponse: this call, the PayStack details step, the
     * wallet top-up and the three Stripe intent calls. Each caller reads only the fields its step
     * fills.
     */
    @POST("api/payOrderPayment")
    Call<PaymentResponse> payOrderPayment(@Body RequestBody body);

    /**
     * The map's parts come first, then one part per courier item image from the array.
     */
    @Multipart
    @POST("api/createOrder")
    Call<IsSuccessResponse> createOrder(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part[] courierItemImages);

    /**
     * Takes a HashMap, like getStripSetupIntent, rather than a prebuilt RequestBody.
     */
    @POST("api/sendPayStackRequiredDetails")
    Call<PaymentResponse> sendPayStackRequiredDetails(@Body HashMap<String, Object> map);

    @POST("api/getAddWalletAmount")
    Call<PaymentResponse> getAddWalletAmount(@Body RequestBody body);

    @POST("api/getStripPaymentIntentWallet")
    Call<PaymentResponse> getStripPaymentIntentWallet(@Body RequestBody body);

    @POST("api/getStripPaymentIntent")
    Call<PaymentResponse> getStripPaymentIntent(@Body RequestBody body);

    @POST("api/getStripSetupIntent")
    Call<PaymentResponse> getStripSetupIntent(@Body HashMap<String, Object> map);

    /**
     * Adding, listing and selecting cards share CardsResponse; deleting a card answers only with
     * IsSuccessResponse.
     */
    @POST("api/getAddCreditCard")
    Call<CardsResponse> getAddCreditCard(@Body RequestBody body);

    @POST("api/getAllCreditCards")
    Call<CardsResponse> getAllCreditCards(@Body RequestBody body);

    @POST("api/selectCreditCard")
    Call<CardsResponse> selectCreditCard(@Body RequestBody body);

    @POST("api/deleteCreditCard")
    Call<IsSuccessResponse> deleteCreditCard(@Body RequestBody body);
}
