/*
 * Declares the Retrofit calls that RetrofitClient.createService builds, for issues, comments,
 * feedback, events, tasks and execution logs. Each method returns an unexecuted Call that the
 * caller must execute or enqueue. Gson maps responses into the declared models, or into generic
 * maps and lists where the type is Object. The client's interceptor adds the Authorization header
 * to calls that lack one. The feedback calls pass their own header, and a non-null value there
 * takes precedence.
 */
package com.peltalia.grievances.retrofitlibrary.services;

import app.stats.UpdateStats;
import app.model.alert.AlertMessage;
import app.event.schema.EventMetadata;
import app.model.executionlog.ExecutionLog;
import app.model.common.StringHolder;
import app.model.event.EventRecord;
import app.model.task.Task;

import com.google.gson.JsonElement;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GetDataService  {

    @POST("ire/1.0.0/Issues/list")
    Call<List<EventRecord>> getAllIssues(@Body JsonElement body);

    @GET("ire/1.0.0/Issues/getIssuesByReporterId")
    Call<List<EventRecord>> getMyIssues(@Query("reporterId") String reporterId);

    @POST("ire/1.0.0/Issues/createIssue")
    Call<Object> createIssue(@Body JsonElement body);

    /**
     * Unlike the ire/1.0.0 paths, this one has no prefix. The condition is sent as one string in
     * the where query parameter.
     */
    @POST("Issues/upsertWithWhere")
    Call<Object> updateIssue(@Query("where") String where, @Body JsonElement body);

    /**
     * The id goes into the path, and the response body is parsed as UpdateStats.
     */
    @DELETE("ire/1.0.0/Issues/{id}")
    Call<UpdateStats> deletIssue(@Path("id") String id);

    @DELETE("citizen/1.0.0/TaskFeedback/{id}")
    Call<Object> deleteFeedback(@Header("Authorization") String authorization, @Path("id") String id);


    @GET("ire/1.0.0/events/getAllEventTypeByDepartmentId")
    Call<List<Object>> getEventsByDeptId(@Query("departmentId") String depId);

    @GET("ire/1.0.0/departments/getAllDepartments")
    Call<List<Object>> getDepartments();

    /**
     * Like updateIssue, this path and the next have no ire/1.0.0 prefix, so they sit directly
     * under the base URL's path.
     */
    @GET("Regions/getAllRegionsByDepartmentId")
    Call<List<Object>> getRegionsByDeptId(@Query("departmentId") String depId);

    /**
     * The argument is sent as the regionId query parameter, whatever the Java parameter is called.
     */
    @GET("Zones/getAllZonesByRegionId")
    Call<List<Object>> getZonesByRegionId(@Query("regionId") String zoneId);


    /**
     * All three path segments are filled per call. For example, tenant t1, service ee and version
     * 1.0.0 give t/t1/ee/1.0.0/events.
     */
    @POST("t/{tenantId}/{microService}/{microServiceVersion}/events")
    Call<AlertMessage> pushEvent(@Path("tenantId") String tenantId, @Path("microService") String microService, @Path("microServiceVersion") String microServiceVersion, @Body JsonElement body);


    @GET("t/{tenantId}/{microService}/{microServiceVersion}/eventtypes")
    Call<List<EventMetadata>> getAllEventTypes(@Path("tenantId") String tenantId, @Path("microService") String microService, @Path("microServiceVersion") String microServiceVersion, @Query("filter") String filter);

    @GET("citizen/1.0.0/TaskFeedback")
    Call<List<StringHolder>> getFeedbackList(@Header("Authorization") String authorization, @Query("filter") String filter);

    @POST("citizen/1.0.0/TaskFeedback/send/{id}")
    Call<StringHolder> sendFeedback(@Header("Authorization") String authorization, @Path("id") String id, @Body JsonElement body);

    /**
     * The filter is a JsonElement, and Retrofit sends its toString, the JSON text, as the query
     * value.
     */
    @GET("t/{tenantId}/{microService}/{microServiceVersion}/tasks")
    Call<List<Task>> getAllPushedEvents(@Path("tenantId") String tenantId, @Path("microService") String microService, @Path("microServiceVersion") String microServiceVersion,  @Query("filter") JsonElement filter);


    /**
     * The leading slash resolves this from the host root, unlike the relative ire paths.
     */
    @GET("/t/{tenantId}/ee/1.0.0/eventcollaborations")
    Call<List<ExecutionLog>> getExecutionLog(@Path("tenantId") String tenantId,@Query("filter") String filter);

    @POST("ire/1.0.0/ProcessInstances/create")
    Call<Object> createProcessInstance(@Body JsonElement body);

    @POST("ire/1.0.0/Issues/{id}/comments")
    Call<Object> sendComments(@Path("id") String id, @Body JsonElement body);

    @GET("ire/1.0.0/Issues/{id}/comments")
    Call<List<Object>> getAllComments(@Path("id") String id);

    @POST("ire/1.0.0/Issues/{id}/likes")
    Call<Object> sendLikes(@Path("id") String id, @Body JsonElement body);

    /**
     * Same method, URL and types as sendMessageInTaskHistory below; the two differ only by name,
     * so the body the caller builds is what separates them.
     */
    @POST("/t/{tenantId}/ee/1.0.0/eventcollaborations")
    Call<ExecutionLog> sendAttachmentInTaskHistory(@Path("tenantId") String tenantId,  @Body JsonElement body);

    @POST("/t/{tenantId}/ee/1.0.0/eventcollaborations")
    Call<ExecutionLog> sendMessageInTaskHistory(@Path("tenantId") String tenantId,  @Body JsonElement body);
}
