package com.peltalia.mycity.signup.service.repository;

import android.content.Context;

import com.peltalia.mycity.tokenauthenticator.service.helper.TokenAuthenticator;
import com.peltalia.mycity.utils.BuildConfig;
import com.peltalia.mycity.utils.ServerSettings;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds SignupService against the platform server. The client logs bodies in log-enabled builds,
 * refreshes the token through TokenAuthenticator on a 401 and uses 100-second timeouts.
 */
public class SignupRepository {

    private static final String BASE_URL = "https://platform.example/";

    private SignupRepository() {
    }

    private static OkHttpClient getOkHttpClient(Context context) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(BuildConfig.SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .authenticator(new TokenAuthenticator(context))
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .build();
    }

    /**
     * A new client and service are built on every call, as the callers create one per request.
     */
    public static SignupService getApiRequest(Context context) {
        return new Retrofit.Builder()
                .baseUrl(ServerSettings.url(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient(context))
                .build()
                .create(SignupService.class);
    }
}
