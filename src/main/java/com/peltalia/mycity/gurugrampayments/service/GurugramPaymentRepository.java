package com.peltalia.mycity.gurugrampayments.service;

import android.content.Context;

import g.i0.a;
import g.y;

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

    public static GurugramPaymentRepository getInstance() {
        if (jGurugramSmartSolutionsRepository == null) {
            jGurugramSmartSolutionsRepository = new GurugramPaymentRepository();
        }
        return jGurugramSmartSolutionsRepository;
    }


    public PropertyTaxTaxService getPropertyTax(final Context context) {
        final y.b httpClient = getUnsafeOkHttpClient();
        final a loggingInterceptor = new a();
        loggingInterceptor.c(a.a_2.BODY);
        httpClient.a(loggingInterceptor);
        String baseUrl = "http://203.0.113.10:6060/MCGMobileWebService/ws/";
        final Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl).client(httpClient.c()).addConverterFactory(GsonConverterFactory.create()).build();
        final PropertyTaxTaxService jGurugramSmartSolutionsService = retrofit.create(PropertyTaxTaxService.class);
        return jGurugramSmartSolutionsService;
    }
    public WaterAndSewageTaxService getWaterAndSewageTax(final Context context) {
        final y.b httpClient = getUnsafeOkHttpClient();
        final a loggingInterceptor = new a();
        loggingInterceptor.c(a.a_2.BODY);
        httpClient.a(loggingInterceptor);
        String baseUrl = "http://203.0.113.10:6060/MCGMobileWebService/ws/";
        final Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl).client(httpClient.c()).addConverterFactory(GsonConverterFactory.create()).build();
        final WaterAndSewageTaxService jGurugramSmartSolutionsService = retrofit.create(WaterAndSewageTaxService.class);
        return jGurugramSmartSolutionsService;
    }

    public y.b getUnsafeOkHttpClient() {
        try {
            // Platform default trust store
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            final y.b builder = new y.b();
            builder.g(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            builder.d(500L, TimeUnit.SECONDS);
            builder.f(500L, TimeUnit.SECONDS);
            builder.h(500L, TimeUnit.SECONDS);
            builder.e(HttpsURLConnection.getDefaultHostnameVerifier());
            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
