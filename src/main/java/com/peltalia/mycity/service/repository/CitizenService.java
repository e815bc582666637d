/*
 * Declares the Retrofit endpoints for CMS content under cms/1.0.0 and for citizen services under
 * citizen/1.0.0, plus calls for entities, feedback and public tokens. Tenant-scoped paths take the
 * tenant id as a path value, and list calls take a filter query. Authenticated calls take the full
 * Authorization header value, which the profile controllers build as "Bearer " plus the stored
 * token. Several methods share one URL and differ only in how the response is decoded: either a
 * raw ResponseBody that the caller parses itself, or a typed list that Gson converts.
 */
package com.peltalia.mycity.service.repository;

import com.google.gson.JsonElement;
import com.peltalia.mycity.service.feedback.AppFeedbackRequest;
import com.peltalia.mycity.service.feedback.AppFeedbackResponse;
import com.peltalia.mycity.service.model.news.NewsResponse;
import com.peltalia.mycity.service.model.response.AcceptChatGroupResponse;
import com.peltalia.mycity.service.model.response.AnnouncementsResponse;
import com.peltalia.mycity.service.model.response.UsersPanicResponse;
import com.peltalia.mycity.service.model.response.WaterFillingStationsResponse;
import com.peltalia.mycity.service.model.response.atlantisweather.WeatherResponse;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.model.response.panics.PanicsResponse;
import com.peltalia.mycity.service.model.response.profile.GetProfileUserDetailsResponse;
import com.peltalia.mycity.service.model.response.profile.UpdateProfileUserResponse;
import com.peltalia.mycity.service.model.response.saviours.SavioursResponse;
import com.peltalia.mycity.service.model.response.sos.SOSResponse;
import com.peltalia.mycity.service.model.response.viewtypelist.DynamicRecyclerViewResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.TokenGenerationResponse;
import com.peltalia.mycity.view.model.DashboardCounts;
import com.peltalia.mycity.view.model.geopolygon.GeoPolyGonModuleResponse;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CitizenService {

    /**
     * This is overloaded by the next method; Retrofit also drops a null filter, so the two differ
     * only in whether a filter can be given.
     */
    @GET("cms/1.0.0/modules/{tenantId}")
    Call<List<DashboardSectionsResponse>> getDashboardSections(@Path("tenantId") String tenantId, @Query("filter") String keyword);

    @GET("cms/1.0.0/modules/{tenantId}")
    Call<List<DashboardSectionsResponse>> getDashboardSections(@Path("tenantId") String tenantId);

    /**
     * The raw ResponseBody must be fully read or closed by the caller to release the connection.
     */
    @GET("cms/1.0.0/schemas/{tenantId}")
    Call<ResponseBody> getRecyclerViewTypeSchemaJSONData(@Path("tenantId") String tenantId, @Query("filter") String keyword);

    /**
     * This uses the same URL as the typed cms-contents calls that follow, but leaves JSON parsing
     * to the caller.
     */
    @GET("cms/1.0.0/cms-contents/{tenantId}")
    Call<ResponseBody> getRecyclerViewTypeJSONData(@Path("tenantId") String tenantId, @Query("filter") String keyword);

    /**
     * getRecyclerViewTypeData, getRecyclerViewGeoJsonTypeJSONData, getWeatherForecast and getNews
     * all GET this same cms-contents path. Only the declared element type and the filter the
     * caller supplies differ between them.
     */
    @GET("cms/1.0.0/cms-contents/{tenantId}")
    Call<List<DynamicRecyclerViewResponse>> getRecyclerViewTypeData(@Path("tenantId") String tenantId, @Query("filter") String keyword);

    @GET("cms/1.0.0/cms-contents/{tenantId}")
    Call<List<GeoPolyGonModuleResponse>> getRecyclerViewGeoJsonTypeJSONData(@Path("tenantId") String tenantId, @Query("filter") String keyword);

    @POST("cms/1.0.0/cms-contents/{tenantId}")
    Call<ResponseBody> postCMSContentData(@Path("tenantId") String tenantId, @Header("Authorization") String aToken, @Body JsonElement inputData);

    /**
     * Path values bind by name, not by position, so id fills {id} even though it is declared
     * before tenantId.
     */
    @PUT("cms/1.0.0/cms-contents/{tenantId}/{id}")
    Call<ResponseBody> putCMSContentData(@Path("id") String id, @Path("tenantId")String tenantId, @Header("Authorization") String aToken, @Body JsonElement inputData);

    /**
     * Call<Void> discards any response body, so callers see only the status.
     */
    @DELETE("cms/1.0.0/cms-contents/{tenantId}/{id}")
    Call<Void> deleteCMSContentData(@Path("id") String id, @Path("tenantId")String tenantId, @Header("Authorization") String aToken);

    //Api for water filling station
    @GET("t/{tenantid}/ee/1.0.0/entity")
    Call<List<WaterFillingStationsResponse>> getWaterFillingStations(@Path("tenantid") String tenant, @Header("Authorization") String accessToken, @Query("filter") String keyword);

    /**
     * This POST sends no body; the request carries only the Authorization header and the tenant
     * path value.
     */
    @POST("citizen/1.0.0/users/{tenantId}/panic")
    Call<UsersPanicResponse> getusersPanic(@Header("Authorization") String aToken, @Path("tenantId") String tenantId);

    @GET("citizen/1.0.0/panics/{tenantId}/list")
    Call<List<PanicsResponse>> getPanics(@Header("Authorization") String aToken, @Path("tenantId") String tenantId, @Query("filter") String keyword);

    @GET("citizen/1.0.0/saviours/{tenantId}/list")
    Call<List<SavioursResponse>> getSaviours(@Header("Authorization") String aToken, @Path("tenantId") String tenantId, @Query("filter") String keyword);

    /**
     * Despite the get prefix this is a PUT; its body is the JSON tree that
     * GetUpdateProfileDetailsController builds from UpdateProfileUserRequest.
     */
    @PUT("citizen/1.0.0/users/{tenantId}/updatedetails")
    Call<UpdateProfileUserResponse> getUpdateProfileUserDetails(@Header("Authorization") String aToken, @Path("tenantId") String tenantId, @Body JsonElement inputData);

    /**
     * GetProfileUserDetailsController calls this with a fixed tenant path value and a bearer
     * header.
     */
    @GET("citizen/1.0.0/users/{tenantId}/getdetails")
    Call<GetProfileUserDetailsResponse> getProfileUserDetails(@Header("Authorization") String aToken, @Path("tenantId") String tenantId);

    /**
     * pushAdapter and getAdapterDataset both POST a JSON body to the connector. DataSetsServices
     * declares the same get-data path, but with signing headers in place of an Authorization
     * header.
     */
    @POST("citizen/1.0.0/connector/{tenantId}/data-set")
    Call<ResponseBody> pushAdapter(@Path("tenantId") String tenantId, @Header("Authorization") String access_token, @Body JsonElement adapter);

    @POST("citizen/1.0.0/connector/{tenantId}/get-data")
    Call<ResponseBody> getAdapterDataset(@Path("tenantId") String tenantId, @Header("Authorization") String access_token, @Body JsonElement adapterName);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, discarding any
     * path segment the base URL carries; the other paths here are relative.
     */
    @GET("/cms/1.0.0/cms-contents/{tenantId}")
    Call<List<DashboardCounts>> getDashboardCount(@Path("tenantId") String tenant , @Query("filter") String keyword);

    /**
     * This is overloaded by the next method. This one POSTs a JSON body to the citizen
     * notifications service, while the other GETs the cms announcements list with a filter. Both
     * decode to AnnouncementsResponse.
     */
    @POST("citizen/1.0.0/notifications/{tenantId}/getannouncements")
    Call<List<AnnouncementsResponse>> getAnnouncements(@Header("Authorization") String aToken, @Path("tenantId") String tenantId, @Body JsonElement inputData);

    @GET("cms/1.0.0/announcements/{tenantId}")
    Call<List<AnnouncementsResponse>> getAnnouncements(@Header("Authorization") String aToken, @Path("tenantId") String tenantId, @Query("filter") String keyword);

    //Api for citizen chat box
    @POST("citizen/1.0.0/users/{tenantId}/acceptchatgroup/{panicId}")
    Call<AcceptChatGroupResponse> acceptChatGroup(@Header("Authorization") String aToken, @Path("tenantId") String tenantId, @Path("panicId") String panicId);

    /**
     * The feedback methods put the Authorization header last; parameter order does not matter,
     * since Retrofit matches each parameter by its annotation.
     */
    @GET("citizen/1.0.0/feedback/{tenantId}")
    Call<List<AppFeedbackResponse>> getFeedback(@Path("tenantId") String tenant, @Query("filter") String keyword, @Header("Authorization") String access_token);

    @POST("citizen/1.0.0/feedback/{tenantId}")
    Call<AppFeedbackResponse> postFeedback(@Path("tenantId") String tenant, @Body AppFeedbackRequest feedback, @Header("Authorization") String access_token);

    /**
     * Updates the feedback record identified by id under the tenant, sending the same request type
     * that postFeedback uses for creation.
     */
    @PUT("citizen/1.0.0/feedback/{tenantId}/{id}")
    Call<AppFeedbackResponse> updateFeedback(@Path("tenantId") String tenant, @Path("id") String id, @Body AppFeedbackRequest feedback, @Header("Authorization") String access_token);

    //Api for public token generation
    @POST("ds/1.0.0/public/token")
    Call<TokenGenerationResponse> tokenGenerationAPI(@Body JsonElement inputData);

    //Api for sos numbers
    @GET("citizen/1.0.0/sos-configs/{tenantId}")
    Call<List<SOSResponse>> getSOSNumbers(@Path("tenantId") String tenant, @Query("filter") String keyword, @Header("Authorization") String access_token);

    //Api for weather card
    @GET("cms/1.0.0/cms-contents/{tenantId}")
    Call<List<WeatherResponse>> getWeatherForecast(@Path("tenantId") String tenantID, @Query("filter") String keyword);

    //Api for news section
    @GET("cms/1.0.0/cms-contents/{tenantId}")
    Call<List<NewsResponse>> getNews(@Path("tenantId") String tenantID, @Query("filter") String keyword);
}
