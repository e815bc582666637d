/*
 * Builds the Retrofit service for CitizenService. getCitizenService creates a new Retrofit
 * instance on each call. That instance is backed by an OkHttpClient that uses the platform default
 * trust manager, adds an origin header to every request and logs bodies only when
 * BuildConfig.SHOW_LOG is set. It also hands 401 responses to TokenAuthenticator. The last service
 * built is kept in a field and returned, even after a later build fails. getUnsafeOkHttpClient is
 * separate and returns an unbuilt builder carrying only TLS and hostname-verification settings.
 */
package com.peltalia.mycity.service.repository;

import android.content.Context;

import com.peltalia.mycity.utils.BuildConfig;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ServerSettings;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CitizenRepository {

    private String TAG = CitizenRepository.class.getSimpleName();

    // Platform default trust manager, backed by the system certificate store
    private static X509TrustManager getDefaultTrustManager() throws Exception {
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        // The first X509TrustManager found is returned. If there is none, the
        // IllegalStateException escapes getOkHttpClientWithTrustAllHosts, because that call sits
        // before its try block, and getCitizenService catches it.
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("No default X509TrustManager found");
    }

    private OkHttpClient getOkHttpClientWithTrustAllHosts(Context context) throws Exception {
        final X509TrustManager defaultTrustManager = getDefaultTrustManager();
        final TrustManager[] trustManagers =
                new TrustManager[]{
                        defaultTrustManager
                };

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");

            // Passing null key managers means no client certificate is offered; trust decisions
            // come only from the default trust manager.
            sslContext.init(null, trustManagers, new SecureRandom());

            HttpLoggingInterceptor loggingInterceptor=new HttpLoggingInterceptor();
            com.peltalia.mycity.tokenauthenticator.service.helper.TokenAuthenticator mTokenAuthenticator = new com.peltalia.mycity.tokenauthenticator.service.helper.TokenAuthenticator(context);
            loggingInterceptor.setLevel(BuildConfig.SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp needs the same trust manager the SSLContext was initialised with, which is
            // why defaultTrustManager is passed again here.
            builder.sslSocketFactory(
                    sslContext.getSocketFactory(),
                    defaultTrustManager);
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    // The literal is 43 characters long, and substring(0, 42) drops its final
                    // slash, so the header carries the bare scheme and host.
                    request.addHeader("origin",
                            "https://citizen-dashboard-provider.example/".substring(0, 42));
                    return chain.proceed(request.build());

                }
            });
            // Application interceptors run in the order they are added, so the logged request
            // already contains the origin header.
            builder.addInterceptor(loggingInterceptor);
            // When a response is 401, OkHttp asks TokenAuthenticator for a retry request; a new
            // authenticator is created for each client, bound to the given context.
            builder.authenticator(mTokenAuthenticator);
            // Read, connect and write each get 100 seconds, well above OkHttp's 10-second default.
            builder.readTimeout(100, TimeUnit.SECONDS);
            builder.connectTimeout(100, TimeUnit.SECONDS);
            builder.writeTimeout(100, TimeUnit.SECONDS);
            return builder.build();

        } catch (Exception e) {
            // Any failure from SSLContext setup through build() is logged, and null is returned
            // instead of a client.
            Logger.error(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Holds the most recently built service; a successful build overwrites it, and a failed build
     * leaves it as it was.
     */
    private CitizenService jCitizenService;

    public CitizenService getCitizenService(Context context,String baseUrl) {
        try {

            // A new Retrofit and OkHttpClient are created on every call, each with its own
            // connection pool. Retrofit's baseUrl throws when the resolved URL does not end in
            // '/', and a null client from the helper also fails here; the catch below handles
            // both.
            jCitizenService = new Retrofit.Builder()
                    .baseUrl(ServerSettings.url(baseUrl))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getOkHttpClientWithTrustAllHosts(context))
                    .build()
                    .create(CitizenService.class);

        } catch (Exception e) {
            // After a failure the exception is only logged, and the field's previous value is
            // returned; that value is null if no build has ever succeeded.
            Logger.error(TAG, e.getMessage());
        }

        return jCitizenService;

    }

    public OkHttpClient.Builder getUnsafeOkHttpClient()
    {
        try
        {
            final TrustManager[] trustManagers = new TrustManager[]{
                    getDefaultTrustManager()};
            // Unlike the client above, this context is requested under the protocol name "SSL",
            // but its trust material is the same default trust manager.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            // The verifier only delegates to HttpsURLConnection's default verifier, which it looks
            // up again on each check.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            // The builder is returned unbuilt, with no interceptors, authenticator or timeouts
            // set, so callers get only the TLS settings.
            return builder;
        }
        catch (Exception e)
        {
            // Setup errors are rethrown unchecked here, whereas the other client method returns
            // null.
            throw new RuntimeException(e);
        }
    }

}
