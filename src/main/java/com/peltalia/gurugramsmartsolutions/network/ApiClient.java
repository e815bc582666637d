/*
 * Builds the Retrofit implementation of SmartSolutionServcie. getInstance hands out one shared
 * ApiClient, and createService asks buildHttpClient for an OkHttp builder that already has a TLS
 * socket factory and timeouts. It then adds a body-level logging interceptor and binds the built
 * client, a Gson converter and the base URL resolved through ServerSettings into a Retrofit
 * instance. Each createService call constructs a fresh OkHttpClient and Retrofit; only the
 * ApiClient itself is shared.
 */
package com.peltalia.gurugramsmartsolutions.network;

import android.content.Context;

import com.peltalia.gurugramsmartsolutions.service.request.SmartSolutionServcie;

import com.peltalia.mycity.utils.ServerSettings;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Set lazily by getInstance; because it is public, other code can also read or replace it
     * directly.
     */
    public static ApiClient instance;
    private static final String BASE_URL = "https://api.smartcity.example/";


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApiClient getInstance(){
        if(instance == null)
            instance = new ApiClient();
        return  instance;
    }


    /**
     * Returns a new Retrofit-generated SmartSolutionServcie on each call; the logging interceptor
     * is added after buildHttpClient returns, so it sits on top of the TLS and timeout settings.
     */
    public SmartSolutionServcie createService(Context context){

       OkHttpClient.Builder  httpClient = buildHttpClient();

        HttpLoggingInterceptor loggingInterceptor = new  HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.addInterceptor(loggingInterceptor);
        // The Gson converter turns JSON bodies into, and out of, the types declared on
        // SmartSolutionServcie, using their SerializedName mappings.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerSettings.url(BASE_URL))
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(SmartSolutionServcie.class);

    }

    /**
     * Returns an unbuilt builder so callers can keep adding interceptors before build(); any
     * checked exception from the JSSE lookups is rethrown as a RuntimeException when the service
     * is created.
     */
    public OkHttpClient.Builder buildHttpClient() {
        try {// Use the platform's default trust store to validate certificate chains
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp needs the X509TrustManager together with the socket factory; the cast takes
            // the first trust manager from the default factory.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            // Each of the three timeouts is 500 seconds, so a stalled connect, read or write can
            // hold a call for over eight minutes before it fails.
            builder.connectTimeout(500,TimeUnit.SECONDS);
            builder.readTimeout(500,TimeUnit.SECONDS);
            builder.writeTimeout(500,TimeUnit.SECONDS);
            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}
