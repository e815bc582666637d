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
 * City data platform connectors, one per device kind. Each takes the signed request body
 * {"discoveryType":…,"flag":…,"data":{}} with the X-QNT-REQINIT / X-QNT-SIGNATURE headers that
 * MixUpValue computes over that body, and answers with the devices as GeoJSON-like features.
 */
public interface ImphalCitizenService {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/aqi/get-data")
    Call<AQIResponse> getAQI(@Path("tenantId") String tenantId, @Body JsonElement body,
                             @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String signature);

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/vmd/get-data")
    Call<Vmd> getVMD(@Path("tenantId") String tenantId, @Body JsonElement body,
                     @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String signature);

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/wifi/get-data")
    Call<WiFiReponse> getWiFi(@Path("tenantId") String tenantId, @Body JsonElement body,
                              @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String signature);

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/ecb/get-data")
    Call<List<Ecb>> getECB(@Path("tenantId") String tenantId, @Body JsonElement body,
                           @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String signature);

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/atcs/get-data")
    Call<Atcs> getATCS(@Path("tenantId") String tenantId, @Body JsonElement body,
                       @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String signature);

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/cctv/get-data")
    Call<Cctv> getCCTV(@Path("tenantId") String tenantId, @Body JsonElement body,
                       @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String signature);

    /**
     * Public address (announcement) units: the same device shape as the emergency call boxes.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("citizen/1.0.0/connector/{tenantId}/paa/get-data")
    Call<List<Ecb>> getPAA(@Path("tenantId") String tenantId, @Body JsonElement body,
                           @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String signature);
}
