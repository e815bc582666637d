package com.peltalia.mycity.signup.service.repository;

import com.peltalia.mycity.cfog.entities.cfoglogin.CFogResponse;
import com.peltalia.mycity.signup.service.cfog.CFOGCheckUserRequest;
import com.peltalia.mycity.signup.service.cfog.CFOGCheckUserResponse;
import com.peltalia.mycity.signup.service.cfog.CFOGSignupRequest;
import com.peltalia.mycity.signup.service.cfog.CFOGSignupResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * cFog user endpoints, resolved against the base URL of CFOGRepository.
 */
public interface CFOGService {

    /** Looks a user up by phone; the answer has an id when the user exists. */
    @POST("api/v1/users/check")
    Call<CFOGCheckUserResponse> checkUser(@Body CFOGCheckUserRequest request);

    @POST("api/v1/users/signup")
    Call<CFOGSignupResponse> signup(@Body CFOGSignupRequest request);

    /** data is the Base64 (NO_WRAP) text of the JSON login request, sent as form field "data". */
    @FormUrlEncoded
    @POST("api/v1/users/login")
    Call<CFogResponse> loginTask(@Field("data") String data);
}
