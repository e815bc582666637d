/*
 * Builds the Retrofit service used for FCM token registration. It first builds an OkHttp client
 * that checks certificates with the platform's default TLS trust, adds an origin header to every
 * request, logs bodies only when the build flag allows, uses 100-second timeouts and attaches a
 * token authenticator. Retrofit is then built over that client with Gson conversion. Both methods
 * catch their own failures: client creation returns null, and service creation logs the error and
 * returns whatever the field already held.
 */
package com.peltalia.mycity.firebase.service.repository;

import android.content.Context;

import com.peltalia.mycity.tokenauthenticator.service.helper.TokenAuthenticator;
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

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisterFCMTokenRepository {

    private RegisterFCMTokenService registerFCMTokenService;

    /**
     * Returns null instead of throwing when any step fails, so the caller must cope with a null
     * client.
     */
    private static OkHttpClient getOkHttpClientWithTrustAllHosts(Context context) throws Exception {
        try {
            // Use the platform's default trust manager so server certificates are validated
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Takes the first trust manager and casts it to X509TrustManager; a different type
            // throws ClassCastException, which the catch below turns into a null result.
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; only the server side is
            // checked.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            TokenAuthenticator tokenAuthenticator = new TokenAuthenticator(context);

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(BuildConfig.SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);


            OkHttpClient.Builder builder = new OkHttpClient.Builder();


            // Passing the trust manager along with the socket factory lets OkHttp use the same
            // trust source it was built from.
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            // Application interceptors run in the order added, so this header is already on the
            // request when the logging interceptor below prints it.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    builder.addHeader("origin", "https://city-portal.example");
                    return chain.proceed(builder.build());
                }
            });
            builder.addInterceptor(httpLoggingInterceptor);
            builder.connectTimeout(100, TimeUnit.SECONDS);
            builder.readTimeout(100, TimeUnit.SECONDS);
            builder.writeTimeout(100, TimeUnit.SECONDS);
            // OkHttp calls the authenticator when a response is 401, so a token refresh and retry
            // can happen without the caller's involvement.
            builder.authenticator(tokenAuthenticator);

            return builder.build();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a new service on every call and stores it in the field. If the build throws, the
     * previous service is returned, which is null on a first failed call. A null client from the
     * helper makes Retrofit's builder throw, and that is logged here as well.
     */
    public RegisterFCMTokenService getRegisterFCMTokenService(Context context) {
        try {
            registerFCMTokenService = new Retrofit.Builder()
                    .baseUrl(ServerSettings.url("https://city-portal.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getOkHttpClientWithTrustAllHosts(context))
                    .build()
                    .create(RegisterFCMTokenService.class);
        } catch (Exception e) {
            Logger.error("RegisterFCMToken", e.getMessage());
        }

        return registerFCMTokenService;
    }

}
