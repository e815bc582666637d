package com.peltalia.mycity.signup.service.repository;

import com.google.gson.JsonElement;
import com.peltalia.mycity.signup.service.firebasetoken.response.FirebaseTokenGenerationResponse;
import com.peltalia.mycity.signup.service.usermanagement.request.LoginUserRequest;
import com.peltalia.mycity.signup.service.usermanagement.responses.LoginUserResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.LoginValidateAuthOTPResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.SignupUserResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.SignupValidateOTPResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.TokenGenerationResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.consents.ConsentsResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.consents.UpdateConsentResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.userdetails.UserDetailsResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Sign-up, login, OTP, token, user-details and consent endpoints of the platform server, resolved
 * against the base URL of SignupRepository. Authorization parameters take the full header value
 * ("Bearer " plus the token).
 */
public interface SignupService {

    /** Asks the server to send a login OTP to the mobile number. */
    @POST("ds/1.0.0/public/login")
    Call<LoginUserResponse> loginAPI(@Body JsonElement inputData);

    @POST("ds/1.0.0/public/login")
    Call<LoginUserResponse> loginAPI(@Body LoginUserRequest inputData);

    @POST("ds/1.0.0/public/login/verify-otp")
    Call<LoginValidateAuthOTPResponse> loginValidateAuthOTPAPI(@Body JsonElement inputData);

    /** Creates the user and sends the sign-up OTP. */
    @POST("ds/1.0.0/public/signup/{tenantId}")
    Call<SignupUserResponse> signupAPI(@Path("tenantId") String tenantId, @Body JsonElement inputData);

    @POST("ds/1.0.0/public/signup/{tenantId}/verify-otp")
    Call<SignupValidateOTPResponse> signupVerifyOTPAPI(@Path("tenantId") String tenantId, @Body JsonElement inputData);

    @POST("ds/1.0.0/public/signup/{tenantId}/resend-otp")
    Call<ResponseBody> resendOTP(@Path("tenantId") String tenantId, @Body JsonElement inputData);

    /** The tenant goes in the "tenantId" header; the body carries the credentials. */
    @POST("ds/1.0.0/public/token")
    Call<TokenGenerationResponse> tokenGenerationAPI(@Header("tenantId") String tenantId, @Body JsonElement inputData);

    @GET("citizen/1.0.0/users/{tenantId}/getdetails")
    Call<UserDetailsResponse> getUserDetails(@Header("Authorization") String aToken, @Path("tenantId") String tenantId);

    /** Public: both OTP screens load the consents before the user has a token. */
    @GET("ds/1.0.0/public/consents")
    Call<List<ConsentsResponse>> getConsentsAPI(@Query("filter") String filter, @Header("Authorization") String aToken);

    /** Updates the user's details, the accepted consent id included, and returns the user. */
    @PUT("citizen/1.0.0/users/{tenantId}/updatedetails")
    Call<UserDetailsResponse> updateUserConsentConsentsAPI(@Path("tenantId") String tenantId, @Body JsonElement inputData, @Header("Authorization") String aToken);

    @POST("citizen/1.0.0/consents/decline")
    Call<UpdateConsentResponse> declineUserConsentConsentsAPI(@Header("Authorization") String aToken);

    /** A token for the chat's Firebase sign-in, issued for the signed-in user. */
    @GET("citizen/1.0.0/users/firebase-token")
    Call<FirebaseTokenGenerationResponse> generateFirebaseToken(@Header("Authorization") String aToken);
}
