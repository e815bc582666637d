/*
 * Retrofit interface for registering and removing a device's push token. Each call posts a JSON
 * body to a path for one tenant and sends the caller's string unchanged as the Authorization
 * header.
 */
package com.peltalia.mycity.firebase.service.repository;

import com.google.gson.JsonElement;
import com.peltalia.mycity.commonresources.model.UnregisterDeviceResponse;
import com.peltalia.mycity.firebase.service.model.RegistrationTokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Push-notification device registry (registration at login, removal at logout).
 */
public interface RegisterFCMTokenService {

    /**
     * Takes a JsonElement, not a RegistrationTokenRequest, so the caller builds the JSON tree
     * itself before the call.
     */
    @POST("notification/1.0.0/devices/{tenantId}/register")
    Call<RegistrationTokenResponse> registerDeviceToken(@Header("Authorization") String accessToken, @Path("tenantId") String tenantId, @Body JsonElement body);

    @POST("notification/1.0.0/devices/{tenantId}/unregister")
    Call<UnregisterDeviceResponse> unregisterDeviceToken(@Header("Authorization") String accessToken, @Path("tenantId") String tenantId, @Body JsonElement body);
}
