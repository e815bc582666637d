/*
 * Builds a Retrofit instance for the CFOG server once, in the constructor, with a Gson converter
 * and an OkHttp client whose TLS uses the platform's default trust manager. getRetrofitBuilder
 * sets the base URL and converter and asks getOkHttpClientWithTrustAllHosts for the client. The
 * flag passed to the constructor decides whether that client carries the CFogTokenAuthenticator.
 * getUnsafeOkHttpClient returns a separate builder with the same TLS setup and nothing else
 * configured.
 */
package com.peltalia.mycity.cfog.interactor;

import android.content.Context;

import com.peltalia.mycity.utils.BuildConfig;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ServerSettings;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CFogRetrofitApiInteractor {
    private Retrofit mRetrofit;
    private String TAG = CFogRetrofitApiInteractor.class.getSimpleName();
    private Context mContext;
    private boolean includeTokenAuth;

    /**
     * Package-private, so only classes in this package create it. The Retrofit object is built
     * immediately and is then read through getRetrofit.
     */
    CFogRetrofitApiInteractor(Context context, boolean includeTokenAuth) {
        this.mContext = context;
        this.includeTokenAuth = includeTokenAuth;
        mRetrofit = getRetrofitBuilder(context, includeTokenAuth).build();
    }

    /**
     * Returns whatever ServerSettings.url maps the fixed dashboard address to.
     */
    private String getBaseUrl(Context mContext) {
        return ServerSettings.url("https://dashboard.example/");
    }


    private OkHttpClient getOkHttpClientWithTrustAllHosts(Context context, boolean includeTokenAuth) throws Exception {
        // Platform default trust manager, so server certificates are validated
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory use the system's installed CA certificates.
        trustManagerFactory.init((KeyStore) null);
        // The first trust manager is cast to X509TrustManager because OkHttp's sslSocketFactory
        // overload needs both the socket factory and that manager.
        final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        final TrustManager[] trustManagers = new TrustManager[]{defaultTrustManager};

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers,
                    new java.security.SecureRandom());
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            Authenticator authenticator = new CFogTokenAuthenticator(context);
            // Request and response bodies are logged only when BuildConfig.SHOW_LOG is set;
            // otherwise the interceptor logs nothing.
            httpLoggingInterceptor.setLevel(
                    BuildConfig.SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            // With token auth, the client also gets the authenticator, which OkHttp consults on
            // auth challenges such as a 401. Apart from that, both branches use the same socket
            // factory, the same logging and 300-second connect, write and read timeouts.
            if (includeTokenAuth) {
                final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.sslSocketFactory(sslContext.getSocketFactory(), defaultTrustManager);
                builder.addInterceptor(httpLoggingInterceptor);
                builder.authenticator(authenticator);
                builder.connectTimeout(300, TimeUnit.SECONDS);
                builder.writeTimeout(300, TimeUnit.SECONDS);
                builder.readTimeout(300, TimeUnit.SECONDS);

                return builder.build();
            } else {

                final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.sslSocketFactory(sslContext.getSocketFactory(), defaultTrustManager);
                builder.addInterceptor(httpLoggingInterceptor);
                builder.connectTimeout(300, TimeUnit.SECONDS);
                builder.writeTimeout(300, TimeUnit.SECONDS);
                builder.readTimeout(300, TimeUnit.SECONDS);

                return builder.build();
            }

        } catch (Exception e) {
            // On any setup failure, the error is only logged and the method returns null.
            Logger.error(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Also overwrites mContext with the given context. Exceptions from the base URL or client
     * setup are logged, and the builder is returned with whatever was set before the failure.
     */
    private Retrofit.Builder getRetrofitBuilder(Context context, boolean includeTokenAuth) {
        mContext = context;
        Retrofit.Builder mRetrofitBuilder = new Retrofit.Builder();
        try {
            mRetrofitBuilder.baseUrl(getBaseUrl(mContext));
            mRetrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            mRetrofitBuilder.client(getOkHttpClientWithTrustAllHosts(context, includeTokenAuth));
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return mRetrofitBuilder;
    }

    Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * Returns an OkHttpClient.Builder with the default-trust TLS setup but no logging,
     * authenticator or timeouts, so callers can configure those. Any setup exception is rethrown
     * as a RuntimeException.
     */
    public OkHttpClient.Builder getUnsafeOkHttpClient() {
        try {
            // Platform default trust manager, so server certificates are validated
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            final TrustManager[] trustManagers = new TrustManager[]{defaultTrustManager};

            // Install the default trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            // Create an ssl socket factory with the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, defaultTrustManager);

            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
