package com.peltalia.gurugramsmartsolutions.network;

import android.content.Context;

import com.peltalia.gurugramsmartsolutions.service.request.SmartSolutionServcie;

import g.i0.a;
import g.y;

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

    public static ApiClient instance;
    /**
     * Retrofit rejects a base URL that does not end in '/'.
     */
    private static final String BASE_URL = "https://api.smartcity.example/";


    /**
     * Created on the first call; later calls return the same object.
     */
    public static ApiClient getInstance(){
        if(instance == null)
            instance = new ApiClient();
        return  instance;
    }


    public SmartSolutionServcie createService(Context context){

       y.b  httpClient = buildHttpClient();

        a loggingInterceptor = new  a();
        loggingInterceptor.c(a.a_2.BODY);
        httpClient.a(loggingInterceptor);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient.c())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(SmartSolutionServcie.class);

    }

    public y.b buildHttpClient() {
        try {// Use the platform's default trust store to validate certificate chains
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The cast selects the KeyStore overload of init, since init is also overloaded for
            // ManagerFactoryParameters.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            y.b builder = new y.b();
            // Assumes the first trust manager from the default algorithm is an X509TrustManager;
            // otherwise the cast throws and is wrapped below.
            builder.g(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            builder.d(500,TimeUnit.SECONDS);
            builder.f(500,TimeUnit.SECONDS);
            builder.h(500,TimeUnit.SECONDS);
            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}
