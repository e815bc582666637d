/*
 * Every call builds a new OkHttp client and Retrofit instance and keeps the created service in the
 * static field, so no client is shared between calls. Request logging follows SHOW_LOG, and HTTP
 * 401 answers go to a TokenAuthenticator built on the caller's context.
 */
package com.peltalia.grievances.retrofitlibrary.services;

import android.content.Context;

import com.peltalia.mycity.tokenauthenticator.service.helper.TokenAuthenticator;
import com.peltalia.mycity.utils.BuildConfig;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ServerSettings;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds CFOGApiService instances against the CFOG platform connector, the way RetrofitClient
 * builds GetDataService. The callers pass their own Authorization header where one is needed.
 */
public class ApiServiceProvider {

    private static CFOGApiService service;

    public static CFOGApiService getService(Context context) {
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY logs headers and full request and response bodies; NONE logs nothing.
            interceptor.setLevel(BuildConfig.SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .authenticator(new TokenAuthenticator(context))
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(100, TimeUnit.SECONDS)
                    .build();

            // Retrofit throws unless the base URL ends in "/", and that failure lands in the catch
            // below.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ServerSettings.url(com.peltalia.mycity.cfog.BuildConfig.PLATFORM_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            service = retrofit.create(CFOGApiService.class);
        } catch (Exception e) {
            // After a failure the service from the last successful call is returned, or null if
            // none has succeeded.
            Logger.error("ApiServiceProvider", e.getMessage());
        }
        return service;
    }
}
