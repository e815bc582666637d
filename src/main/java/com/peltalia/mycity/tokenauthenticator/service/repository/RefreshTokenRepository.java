package com.peltalia.mycity.tokenauthenticator.service.repository;

import android.content.Context;

import com.google.gson.JsonElement;
import com.peltalia.mycity.signup.service.usermanagement.responses.TokenGenerationResponse;
import com.peltalia.mycity.utils.BuildConfig;
import com.peltalia.mycity.utils.ServerSettings;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Client of the token endpoint used by TokenAuthenticator to get a new access token. Its client
 * has no authenticator, so a refused refresh cannot start another refresh.
 */
public class RefreshTokenRepository {

    private static final String BASE_URL = "https://platform.example/";

    public interface RefreshTokenService {
        @POST("ds/1.0.0/public/token")
        Call<TokenGenerationResponse> tokenGenerationAPI(@Header("tenantId") String tenantId, @Body JsonElement body);
    }

    public static RefreshTokenService getCitizenService(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(BuildConfig.SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(ServerSettings.url(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(RefreshTokenService.class);
    }
}
