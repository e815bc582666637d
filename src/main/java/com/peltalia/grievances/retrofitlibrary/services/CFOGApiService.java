/*
 * Declares Retrofit endpoints for incident complaints and advisories in two styles. The first
 * takes an authorization header plus a query or multipart-style body. The second is tenant-scoped:
 * it posts a JSON body and returns typed lists. Methods share names but differ in parameters, so
 * the argument types select the overload.
 */
package com.peltalia.grievances.retrofitlibrary.services;

import com.google.gson.JsonElement;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.List;

import app.model.advisory.AdvisoryRecord;
import app.incident.model.IncidentReport;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CFOGApiService {

    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path in the
     * base URL.
     */
    @GET("/api/v1/Incidents/get-incidents")
    Call<List<Object>> getCFOGComplaints(
            @Header("authorization") String auth,
            @Query("userId") String userId);

    @GET("/api/v1/Advisories")
    Call<List<Object>> getAdvisories(
            @Header("authorization") String auth,
            @Query("filter") String filter);

    /**
     * Without a leading slash, the path is appended to the base URL's path.
     */
    @POST("api/v1/incidents/create-incident-through-farmer")
    Call<ResponseBody> createGrievance(
            @Header("authorization") String auth,
            @Body RequestBody body);

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/data-set")
    Call<ResponseBody> createGrievance(@Header("Authorization") String bearerToken, @Path("tenantId") String tenantId, @Body JsonElement body);

    /**
     * Same URL as the getAdvisories below it; only the model type the response is parsed into
     * differs.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/get-data")
    Call<List<IncidentReport>> getCFOGComplaints(@Path("tenantId") String tenantId, @Body JsonElement body);

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/get-data")
    Call<List<AdvisoryRecord>> getAdvisories(@Path("tenantId") String tenantId, @Body JsonElement body);
}
