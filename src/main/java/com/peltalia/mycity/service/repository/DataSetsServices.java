/*
 * Declares one signed connector call. Its JSON content type is fixed, and the request-initiation
 * and signature headers are supplied on each call in place of an Authorization header.
 */
package com.peltalia.mycity.service.repository;

import com.google.gson.JsonElement;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DataSetsServices {
    @Headers({
            "Content-Type: application/json; charset=utf-8"
    })
    @POST("citizen/1.0.0/connector/{tenantId}/get-data")
    Call<ResponseBody> smartCKC2APIs(@Path("tenantId") String tenantId, @Body JsonElement inputData, @Header("x-qnt-reqinit") String reqInit, @Header("x-qnt-signature") String reqSign);


}
