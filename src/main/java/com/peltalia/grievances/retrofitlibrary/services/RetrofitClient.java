/*
 * Builds the GetDataService used by callers. createHttpClient assembles an OkHttp client with TLS
 * from the platform trust store, a bearer-token interceptor, optional body logging, a
 * TokenAuthenticator and 100-second timeouts. createService wraps that client in Retrofit with
 * Gson conversion. Each createService call builds a new client and overwrites the shared static
 * service.
 */
package com.peltalia.grievances.retrofitlibrary.services;

import android.content.Context;

import com.peltalia.mycity.tokenauthenticator.service.helper.TokenAuthenticator;
import com.peltalia.mycity.utils.BuildConfig;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.utils.helper.AppPreferences;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Holds the last service built. When a build fails, it keeps the previous value, which is null
     * before any success.
     */
    private static GetDataService service;

    private static AppPreferences preferences = new AppPreferences();


    /**
     * Exceptions inside are caught and turned into a null return instead of being thrown.
     */
    private static OkHttpClient createHttpClient(final Context context) throws Exception {
        try {
            // Validate certificate chains with the platform's default trust manager
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Takes the first trust manager, the X509 one for the default algorithm. The same
            // instance is passed to sslSocketFactory, which needs the trust manager that matches
            // the socket factory.
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] {trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            TokenAuthenticator authenticator=new TokenAuthenticator(context);


            // BODY logs full requests and responses; NONE logs nothing.
            interceptor.setLevel(BuildConfig.SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, trustManager);

            // Adds the stored bearer token to every request that does not declare its own
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request.Builder ongoing = chain.request().newBuilder();
                    // Adds the header only when it is absent, so calls that pass their own
                    // Authorization keep it. The token is read on every request, so a stored token
                    // abc yields Bearer abc, and a newly saved token applies to the next request.
                    if (chain.request().header("Authorization") == null) {
                        ongoing.addHeader("Authorization", "Bearer " + preferences.getToken(context));
                    }
                    return chain.proceed(ongoing.build());
                }
            });
            // Added after the token interceptor, so the log shows the Authorization header it
            // added.
            builder.addInterceptor(interceptor);
            // OkHttp calls the authenticator when a response is 401 Unauthorized.
            builder.authenticator(authenticator);
            builder.connectTimeout(100, TimeUnit.SECONDS);
            builder.readTimeout(100, TimeUnit.SECONDS);
            builder.writeTimeout(100, TimeUnit.SECONDS);

            return builder.build();
        } catch (Exception e) {
            return null;
        }
    }


    public static GetDataService createService(Context context) {
        try {
            // A null client from createHttpClient makes the Retrofit builder throw. The catch logs
            // it, and the method then returns the earlier service, or null.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ServerSettings.url("https://api.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(createHttpClient(context))
                    .build();
            service = retrofit.create(GetDataService.class);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return service;
    }

}
