/*
 * Declares two Retrofit calls: a form-encoded POST of username and password that yields a list of
 * LampDetail, and a GET of a caller-supplied URL that yields a BusResponse.
 */
package com.peltalia.gurugramsmartsolutions.service.request;

import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SmartLightingService {

    @FormUrlEncoded
    @POST("/gurugram/api/?=")
    Call<List<LampDetail>> getLightingResponse(@Field("username") String username, @Field("password") String password);
    @GET
    Call<BusResponse> getLiveBus(@Url String url);

}
