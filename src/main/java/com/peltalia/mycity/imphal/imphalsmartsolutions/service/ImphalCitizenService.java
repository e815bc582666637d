/*
 * Declares the Retrofit endpoints that the city map screens call to fetch device lists. Every
 * method POSTs to the same get-data path and differs only in the dataset query value and in the
 * Gson type the answer is converted to. tenantId fills {tenantId}. The caller must sign a body
 * first, then pass the JsonElement together with that signing's stamp and signature, because the
 * headers are sent exactly as given. Each method returns an unexecuted Call, which the caller
 * enqueues or executes.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.service;

import com.google.gson.JsonElement;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.aqi.AQIResponse;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.atcs.Atcs;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.cctv.Cctv;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.ecb.Ecb;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.vmd.Vmd;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.wifi.WiFiReponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * City data platform connectors, one per device kind: the signed connector call (get-data) with the
 * data set named in "dataset". Each takes the signed request body
 * {"discoveryType":…,"flag":…,"data":{}} with the X-QNT-REQINIT / X-QNT-SIGNATURE headers that
 * RequestSigner computes over that body, and answers with the devices as GeoJSON-like features.
 */
public interface ImphalCitizenService {

    /**
     * The answer is an object whose features list holds the air-quality devices.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/get-data?dataset=aqi")
    Call<AQIResponse> getAQI(@Path("tenantId") String tenantId, @Body JsonElement body,
                             @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String signature);

    /**
     * Message boards, wrapped in a features object like the air-quality answer.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/get-data?dataset=vmd")
    Call<Vmd> getVMD(@Path("tenantId") String tenantId, @Body JsonElement body,
                     @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String signature);

    /**
     * Wi-Fi access points, also inside a features object.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/get-data?dataset=wifi")
    Call<WiFiReponse> getWiFi(@Path("tenantId") String tenantId, @Body JsonElement body,
                              @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String signature);

    /**
     * Unlike the wrapped datasets, this answer is a bare JSON array that is converted straight to
     * a list of Ecb. An object at the top level would fail conversion and end in the callback's
     * onFailure.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/get-data?dataset=ecb")
    Call<List<Ecb>> getECB(@Path("tenantId") String tenantId, @Body JsonElement body,
                           @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String signature);

    /**
     * Junction controllers inside a features object.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/get-data?dataset=atcs")
    Call<Atcs> getATCS(@Path("tenantId") String tenantId, @Body JsonElement body,
                       @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String signature);

    /**
     * Cameras inside a features object. Their properties are plain strings rather than val
     * wrappers.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/get-data?dataset=cctv")
    Call<Cctv> getCCTV(@Path("tenantId") String tenantId, @Body JsonElement body,
                       @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String signature);

    /**
     * Public address (announcement) units: the same device shape as the emergency call boxes.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/get-data?dataset=paa")
    Call<List<Ecb>> getPAA(@Path("tenantId") String tenantId, @Body JsonElement body,
                           @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String signature);
}
