/*
 * Builds a CommonResourcesService over a new OkHttp client on every call. The client has body
 * logging switched by SHOW_LOG, 100-second timeouts and a TokenAuthenticator. Unlike
 * SWMRepository, nothing is cached.
 */
package com.peltalia.mycity.commonresources.servcie;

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
 * Builds the client of the platform server (the same base URL as BaseApplication.getRestClient)
 * for the shared screens. Expired tokens are refreshed by TokenAuthenticator.
 */
public class RestClient {

    public static final String BASE_URL = "https://platform.example/";

    /**
     * Each call creates its own client and service, so callers that keep the result can reuse it.
     */
    public static CommonResourcesService getCitizenService(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(BuildConfig.SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // OkHttp calls the authenticator on a 401 reply; a request it returns is sent as a retry.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .authenticator(new TokenAuthenticator(context))
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .build();
        // The base URL passes through ServerSettings.url before Retrofit uses it.
        return new Retrofit.Builder()
                .baseUrl(ServerSettings.url(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(CommonResourcesService.class);
    }
}
