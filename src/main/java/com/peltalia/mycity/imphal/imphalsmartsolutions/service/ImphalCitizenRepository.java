/*
 * Each call builds a new OkHttp client and Retrofit instance, so services returned by separate
 * calls share no connection pool or state. Requests are logged only when the build flag is set,
 * and each of connect, read and write may take up to 100 seconds.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.service;

import android.content.Context;

import com.peltalia.mycity.utils.BuildConfig;
import com.peltalia.mycity.utils.ServerSettings;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the city data platform service for a base URL (the base goes through ServerSettings).
 */
public class ImphalCitizenRepository {

    public ImphalCitizenService getImphalCitizenService(Context context, String baseUrl) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs full requests and responses, headers and bodies included; NONE adds no
        // logging.
        loggingInterceptor.setLevel(BuildConfig.SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .build();
        // Retrofit's baseUrl throws IllegalArgumentException if the path of the URL returned by
        // ServerSettings does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(ServerSettings.url(baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ImphalCitizenService.class);
    }
}
