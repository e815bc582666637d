/*
 * Retrofit interface for platform calls: logout, event push, location update and notification
 * list, each addressed by a tenant id in the path. The caller passes the Authorization header
 * value as-is, so it must include any "Bearer " prefix. pushEvent has no header parameter.
 */
package com.peltalia.mycity.commonresources.servcie;

import com.google.gson.JsonElement;
import com.peltalia.mycity.commonresources.model.GetNotificationsResponse;
import com.peltalia.mycity.commonresources.model.PushEventresponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Platform endpoints used by the shared screens: logout, pushed events, the user's
 * notifications and the user's location.
 */
public interface CommonResourcesService {

    @POST("citizen/1.0.0/users/{tenantId}/logout")
    Call<Void> logout(@Path("tenantId") String tenantId, @Header("Authorization") String accessToken);

    /**
     * module and version are path segments supplied by the caller, so one method serves any
     * module's events endpoint.
     */
    @POST("t/{tenantId}/{module}/{version}/events")
    Call<PushEventresponse> pushEvent(@Path("tenantId") String tenantId, @Path("module") String module, @Path("version") String version, @Body JsonElement body);

    @PUT("citizen/1.0.0/users/{tenantId}/location")
    Call<Void> pushLocation(@Path("tenantId") String tenantId, @Header("Authorization") String accessToken, @Body JsonElement body);

    /**
     * Retrofit URL-encodes filter into the query, and the reply is parsed into a list of
     * GetNotificationsResponse items.
     */
    @GET("citizen/1.0.0/notifications/{tenantId}")
    Call<List<GetNotificationsResponse>> getNotifications(@Path("tenantId") String tenantId, @Query("filter") String filter, @Header("Authorization") String accessToken);
}
