/*
 * Builds the Retrofit instance for sensor API calls: Gson conversion, a base URL from
 * ServerSettings, and an OkHttp client with a logging interceptor, a token authenticator and long
 * timeouts. The instance is built once in the constructor and handed out by getRetrofit.
 */
package com.peltalia.mycity.cfog.interactor;

import android.content.Context;

import com.peltalia.mycity.utils.BuildConfig;
import com.peltalia.mycity.utils.ServerSettings;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CFogAppConfigRetrofitApiInteractor {
    private String TAG = CFogAppConfigRetrofitApiInteractor.class.getSimpleName();
    private Retrofit mRetrofit;
    private Context mContext;

    CFogAppConfigRetrofitApiInteractor(Context context) {

        mContext = context;

        mRetrofit = getRetrofitBuilder(context).build();

    }

    private String getBaseUrl() {
        return ServerSettings.url("https://sensors.example/api/v1/");
    }

    /**
     * OkHttp consults CFogTokenAuthenticator when a response comes back 401. Bodies are logged
     * only when the utilities BuildConfig.SHOW_LOG flag is set. Any exception here yields null.
     */
    private OkHttpClient getOkHttpClientWithTrustAllHosts(Context context) throws Exception {
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            CFogTokenAuthenticator mHeaderInterceptor = new CFogTokenAuthenticator(context);
            interceptor.setLevel(BuildConfig.SHOW_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

            OkHttpClient.Builder mOkHttpClient = new OkHttpClient.Builder();
            mOkHttpClient.addInterceptor(interceptor);
            mOkHttpClient.authenticator(mHeaderInterceptor);

            // 5 * 60 gives 300 seconds for each of the read, connect and write timeouts.
            mOkHttpClient.readTimeout(5 * 60, TimeUnit.SECONDS);
            mOkHttpClient.connectTimeout(5 * 60, TimeUnit.SECONDS);
            mOkHttpClient.writeTimeout(5 * 60, TimeUnit.SECONDS);
            return mOkHttpClient.build();
        } catch (Exception e) {
            return null;
        }

    }

    Retrofit getRetrofit() {
        return mRetrofit;
    }

    public Retrofit.Builder getRetrofitBuilder(Context context) {
        mContext = context;
        Retrofit.Builder builder = new Retrofit.Builder();
        // Failures are swallowed. A null client makes Retrofit's client() throw, which leaves its
        // default OkHttpClient in place. A missing base URL makes build() throw later.
        try {
            builder.baseUrl(getBaseUrl());
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(getOkHttpClientWithTrustAllHosts(context));
        } catch (Exception e) {
        }
        return builder;
    }

    public OkHttpClient.Builder getUnsafeOkHttpClient() {
        return new OkHttpClient.Builder();
    }
}
