/*
 * Declares the Retrofit calls of the cFog server: login, token refresh and device-token
 * registration, plus ponds, diseases, history and notifications. Ponds, diseases and history each
 * come in two overloads. One overload posts a JsonElement body to the tenant's data connector. The
 * other calls a plain resource path. Every path lacks a leading slash, so Retrofit resolves it
 * against the base URL together with that URL's path.
 */
package com.peltalia.mycity.cfog.interactor;

import com.google.gson.JsonElement;
import com.peltalia.mycity.cfog.entities.CFogRefreshTokenResponse;
import com.peltalia.mycity.cfog.entities.HistoryEntity;
import com.peltalia.mycity.cfog.entities.cfogdevicetokenregistration.CFogDeviceTokenregistrationRequest;
import com.peltalia.mycity.cfog.entities.cfogdevicetokenregistration.CFogDeviceTokenregistrationResponse;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogDiseasesResponse;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogResponse;
import com.peltalia.mycity.cfog.entities.ponds.PlatformSensorLog;
import com.peltalia.mycity.cfog.entities.ponds.PondResponse;
import com.peltalia.mycity.cfog.entities.usernotifications.response.CFogUserNotificationsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The cFog server (farm and pond monitoring). The platform queries (ponds, diseases, history) go
 * to the tenant's data connector with a {discoveryType, flag, data} body; the others are plain
 * resources authorised with the cFog token.
 */
public interface CFogApiService {

    /**
     * data: Base64 of the JSON {"email" or "mobile", "password"}.
     */
    @FormUrlEncoded
    @POST("api/v1/users/login")
    Call<CFogResponse> loginTask(@Field("data") String data);

    /**
     * The token goes into the Authorization header exactly as passed; nothing here adds a "Bearer
     * " prefix, so the caller supplies the full header value.
     */
    @POST("api/v1/users/refresh-token")
    Call<CFogRefreshTokenResponse> refreshToken(@Header("Authorization") String token);

    /**
     * The request object is written as the JSON body by the converter that the Retrofit instance
     * was built with.
     */
    @POST("api/v1/users/device-tokens")
    Call<CFogDeviceTokenregistrationResponse> registerDeviceToken(@Body CFogDeviceTokenregistrationRequest request,
                                                                  @Header("Authorization") String token);

    /**
     * The ponds, diseases and history queries all post to this same connector path; only the
     * declared return type decides how the answer is parsed, so the body must ask for the data
     * that matches the method called.
     */
    @POST("citizen/1.0.0/connector/{tenantId}/get-data")
    Call<PondResponse> getAllPonds(@Path("tenantId") String tenantId, @Body JsonElement body);

    /**
     * filter: JSON such as {"limit":10,"offset":0,"sortBy":"pondName","sortDirection":"ASC",
     * "productType":"AgriFog"}.
     */
    @GET("api/v1/ponds")
    Call<PondResponse> getAllPonds(@Query("filter") String filter, @Header("Authorization") String token);

    /**
     * Overloads are told apart by parameter types. A call whose second argument is a bare null
     * would match both getAllPonds forms, so it would not compile.
     */
    @POST("citizen/1.0.0/connector/{tenantId}/get-data")
    Call<List<CFogDiseasesResponse>> getDiseases(@Path("tenantId") String tenantId, @Body JsonElement body);

    /**
     * Unlike the other resource calls, this one sends no Authorization header.
     */
    @GET("api/v1/diseases")
    Call<List<CFogDiseasesResponse>> getDiseases(@Query("appName") String appName, @Query("productType") String productType,
                                                 @Query("pondId") String pondId);

    /**
     * Answers with one PlatformSensorLog per day; the body chooses the period and the pond.
     */
    @POST("citizen/1.0.0/connector/{tenantId}/get-data")
    Call<List<PlatformSensorLog>> getHistory(@Path("tenantId") String tenantId, @Body JsonElement body);

    /**
     * Per-device history from the resource path, parsed as HistoryEntity rather than
     * PlatformSensorLog.
     */
    @GET("api/v1/devices/{deviceId}/history")
    Call<List<HistoryEntity>> getHistory(@Path("deviceId") String deviceId, @Header("Authorization") String token);

    /**
     * The three flags become query parameters that ask the server to embed the pond, device and
     * user objects in each notification.
     */
    @GET("api/v1/notifications")
    Call<CFogUserNotificationsResponse> getAllNotifications(@Header("Authorization") String token,
                                                            @Query("includePond") boolean includePond,
                                                            @Query("includeDevice") boolean includeDevice,
                                                            @Query("includeUser") boolean includeUser);
}
