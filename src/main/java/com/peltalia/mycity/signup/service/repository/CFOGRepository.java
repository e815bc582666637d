package com.peltalia.mycity.signup.service.repository;

import android.content.Context;

import com.peltalia.mycity.utils.BuildConfig;
import com.peltalia.mycity.utils.ServerSettings;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds CFOGService against the cFog server. Its calls (lookup, sign-up, login) carry no token,
 * so the client has no authenticator: it logs bodies in log-enabled builds and uses 100-second
 * timeouts.
 */
public class CFOGRepository {

    private static final String BASE_URL = "https://dashboard.example/";

    private CFOGRepository() {
    }

    public static CFOGService getCFOGClient(Context context) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(BuildConfig.SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(ServerSettings.url(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(CFOGService.class);
    }
}
