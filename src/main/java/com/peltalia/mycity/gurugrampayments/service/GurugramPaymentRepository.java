/*
 * Builds Retrofit service proxies for property-tax and water-and-sewage-tax requests. A lazily
 * created shared instance exposes two factory methods. Each method builds a fresh OkHttp client
 * through getUnsafeOkHttpClient, adds a logging interceptor, passes the base URL through
 * ServerSettings.url and attaches a Gson converter before creating the service interface. The only
 * state kept between calls is the singleton reference.
 */
package com.peltalia.mycity.gurugrampayments.service;

import android.content.Context;

import com.peltalia.mycity.utils.ServerSettings;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GurugramPaymentRepository {
    public static GurugramPaymentRepository jGurugramSmartSolutionsRepository;

    public GurugramPaymentRepository() {
    }

    /**
     * Creates the instance on the first call and returns that one afterwards. The constructor and
     * the field stay public, so other code can still create or replace the instance.
     */
    public static GurugramPaymentRepository getInstance() {
        if (jGurugramSmartSolutionsRepository == null) {
            jGurugramSmartSolutionsRepository = new GurugramPaymentRepository();
        }
        return jGurugramSmartSolutionsRepository;
    }


    /**
     * Each call builds a new client and Retrofit instance rather than reusing one, and the context
     * argument is not read. Response bodies are converted by the Gson converter.
     */
    public PropertyTaxTaxService getPropertyTax(final Context context) {
        final OkHttpClient.Builder httpClient = getUnsafeOkHttpClient();
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At level NONE the interceptor is installed but logs nothing; raising the level here
        // enables request logging.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        httpClient.addInterceptor(loggingInterceptor);
        String baseUrl = "http://203.0.113.10:6060/MCGMobileWebService/ws/";
        final Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl(ServerSettings.url(baseUrl)).client(httpClient.build()).addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(PropertyTaxTaxService.class);
    }
    public WaterAndSewageTaxService getWaterAndSewageTax(final Context context) {
        final OkHttpClient.Builder httpClient = getUnsafeOkHttpClient();
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        httpClient.addInterceptor(loggingInterceptor);
        String baseUrl = "http://203.0.113.10:6060/MCGMobileWebService/ws/";
        final Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl(ServerSettings.url(baseUrl)).client(httpClient.build()).addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(WaterAndSewageTaxService.class);
    }

    /**
     * Returns a builder rather than a built client so that callers can add interceptors first. A
     * failure to obtain or initialise the TrustManagerFactory or SSLContext is rethrown unchecked,
     * so it surfaces from getPropertyTax or getWaterAndSewageTax.
     */
    public OkHttpClient.Builder getUnsafeOkHttpClient() {
        try {
            // Platform default trust store
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Only trust managers are supplied, with no key managers, so no client certificate is
            // presented. OkHttp receives the first trust manager, cast to X509TrustManager,
            // alongside the socket factory.
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            // Connect, read and write may each wait up to 500 seconds, so a stalled request can
            // hold its calling thread for over eight minutes per phase.
            builder.connectTimeout(500L, TimeUnit.SECONDS);
            builder.readTimeout(500L, TimeUnit.SECONDS);
            builder.writeTimeout(500L, TimeUnit.SECONDS);
            builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
