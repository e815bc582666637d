/*
 * Builds the Retrofit client for the complaints helpdesk. getInstance hands out one lazily created
 * shared repository. getComplaints takes the OkHttp builder from getUnsafeOkHttpClient, adds a
 * logging interceptor and binds ElissionService to the helpdesk base URL with Gson conversion.
 */
package com.peltalia.mycity.gurugramcomplaints.service;

import android.content.Context;

import com.peltalia.mycity.utils.ServerSettings;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GurugramComplaintsRepository {
    public static GurugramComplaintsRepository jGurugramSmartSolutionsRepository;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static GurugramComplaintsRepository getInstance() {
        if (jGurugramSmartSolutionsRepository == null) {
            jGurugramSmartSolutionsRepository = new GurugramComplaintsRepository();
        }
        return jGurugramSmartSolutionsRepository;
    }

    /**
     * Every call builds a new OkHttpClient, Retrofit and service, so services from separate calls
     * share no connections or settings.
     */
    public ElissionService getComplaints(Context context) {
        final OkHttpClient.Builder okHttpClient = getUnsafeOkHttpClient();

        // Request and response bodies carry auth tokens, so they are not logged
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        okHttpClient.addInterceptor(logging);

        // Retrofit requires the base URL to end with a slash, and relative paths such as
        // scp/function.php are resolved beneath it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerSettings.url("https://complaints.example/helpdesk/"))
                .client(okHttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ElissionService.class);
    }

    public OkHttpClient.Builder getUnsafeOkHttpClient() {

        try {
            // Use the platform's default trust managers
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp takes the trust manager together with the socket factory. The cast assumes
            // the first default trust manager is an X509TrustManager, and a ClassCastException
            // would surface as the RuntimeException below.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);
            // Connect, read and write each allow up to 500 seconds, so a stalled request can block
            // its caller that long.
            builder.connectTimeout(500, TimeUnit.SECONDS);
            builder.readTimeout(500,TimeUnit.SECONDS);
            builder.writeTimeout(500, TimeUnit.SECONDS);

            return builder;
        } catch (Exception e) {
            // Wraps any setup failure, such as an unknown algorithm, in an unchecked exception
            // that reaches callers of getComplaints.
            throw new RuntimeException(e);
        }
    }

}
