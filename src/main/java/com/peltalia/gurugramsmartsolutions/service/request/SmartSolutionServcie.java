/*
 * Declares the Retrofit endpoints for the city data services, each built into a Call that runs
 * only when executed or enqueued. Most are GETs on opendata/2.0/gurugram that differ only by query
 * values and by the type the reply is read into, each authorised by an x-access-token header. One
 * POST sends a JSON body with two signature headers to a tenant path and keeps the reply as a raw,
 * unparsed ResponseBody, and two GETs take their whole URL at call time.
 */
package com.peltalia.gurugramsmartsolutions.service.request;

import com.google.gson.JsonElement;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.model.waterquality.WaterReadingResponse;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleListResponse;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterResponse;
import com.peltalia.gurugramsmartsolutions.network.model.water.station.StationFlowResponse;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SmartSolutionServcie {

    /**
     * x_qnt_reqinit and x_qnt_signature carry a timestamp and the digest computed with it, so both
     * must come from one signing pass; a null tenantId makes Retrofit throw because path values
     * may not be null.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("citizen/1.0.0/connector/{tenantId}/get-data")
    Call<ResponseBody> smartCKC2APIs(@Path("tenantId") String tenantId, @Body JsonElement body, @Header("x-qnt-reqinit") String x_qnt_reqinit, @Header("x-qnt-signature") String x_qnt_signature);

    /**
     * The leading slash makes Retrofit resolve this path against the host only, dropping any path
     * segment of the base URL; the fields go out as a form-encoded body.
     */
    @FormUrlEncoded
    @POST("/gurugram/api/?=")
    Call<List<LampDetail>> getLightingResponse(@Field("username") String username, @Field("password") String password);

    /**
     * Dates are sent exactly as given, so their format is set by the caller.
     */
    @GET("GGNComplainDetails")
    Call<List<Object>> getSWMCComplaints(@Query("fromDate") String fromDate, @Query("toDate") String toDate);

    @GET("GGNGarbageCollectionDetails")
    Call<List<Object>> getSWMCollection(@Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * Retrofit leaves out any query parameter or header whose value is null, so a caller can omit
     * pageNumber or periodicity by passing null.
     */
    @GET("opendata/2.0/gurugram")
    Call<VehicleListResponse> getSWMData(@Query("domain") String domain,
                                         @Query("pageSize") String pageSize,
                                         @Query("format") String format,
                                         @Query("pageNumber") String page,
                                         @Query("periodicity") String id,
                                         @Header("x-access-token") String xAccessToken);

    @GET("opendata/2.0/gurugram?")
    Call<Object> getSmartLightingData(@Query("domain") String domain,
                           @Query("pageSize") String pageSize,
                           @Query("format") String format,
                           @Query("pageNumber") String page,
                           @Query("periodicity") String id,
                           @Header("x-access-token") String xAccessToken);

    @GET("opendata/2.0/gurugram")
    Call<WaterMeterResponse> getWFMData(@Query("domain") String domain,
                                        @Query("pageSize") String pageSize,
                                        @Query("format") String format,
                                        @Query("pageNumber") String page,
                                        @Query("periodicity") String id,
                                        @Header("x-access-token") String xAccessToken);
    @GET("opendata/2.0/gurugram?")
    Call<Object> getEnvironmentReportData(@Query("domain") String domain,
                                          @Query("pageSize") String pageSize,
                                          @Query("format") String format,
                                          @Query("pageNumber") String page,
                                          @Query("periodicity") String id,
                                          @Header("x-access-token") String xAccessToken);

    /**
     * Both report POSTs hit the same path and differ only in the body sent and the type the reply
     * is read into.
     */
    @POST("opendata/2.1/gurugram")
    Call<StationFlowResponse> getWFMReportData(@Body JsonElement body, @Header("x-access-token") String xAccessToken);

    @POST("opendata/2.1/gurugram")
    Call<WaterReadingResponse> getSTPReportData(@Body JsonElement body, @Header("x-access-token") String xAccessToken);

    @GET("opendata/2.0/gurugram")
    Call<Object> getSTPData(@Query("domain") String domain,
                                         @Query("pageSize") String pageSize,
                                         @Query("format") String format,
                                         @Query("pageNumber") String page,
                                         @Query("periodicity") String id,
                                         @Header("x-access-token") String xAccessToken);
    @GET
    Call<List<Object>> getSWMCount(@Url String url);

    @GET
    Call<BusResponse> getLiveBus(@Url String url);
}
