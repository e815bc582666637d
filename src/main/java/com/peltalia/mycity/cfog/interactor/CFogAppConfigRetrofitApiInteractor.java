package com.peltalia.mycity.cfog.interactor;

import android.content.Context;

import com.peltalia.mycity.utils.BuildConfig;

import g.i0.a;
import g.y;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit instance in the constructor, against the fixed base URL from getBaseUrl.
 */
public class CFogAppConfigRetrofitApiInteractor {
    private String TAG = CFogAppConfigRetrofitApiInteractor.class.getSimpleName();
    private Retrofit mRetrofit;
    private Context mContext;

    CFogAppConfigRetrofitApiInteractor(Context context) {

        mContext = context;

        mRetrofit = getRetrofitBuilder(context).build();

    }

    private String getBaseUrl() {
        return "https://sensors.example/api/v1/";
    }

    /**
     * If any step throws, this returns null instead of a client. All three timeouts are 5 * 60 =
     * 300 seconds.
     */
    private y getOkHttpClientWithTrustAllHosts(Context context) throws Exception {
        try {
            a interceptor = new a();
            CFogTokenAuthenticator mHeaderInterceptor = new CFogTokenAuthenticator(context);
            interceptor.c(BuildConfig.SHOW_LOG ? a.a_2.BODY : a.a_2.NONE);

            y.b mOkHttpClient = new y.b();
            mOkHttpClient.a(interceptor);
            mOkHttpClient.b(mHeaderInterceptor);

            mOkHttpClient.f(5 * 60, TimeUnit.SECONDS);
            mOkHttpClient.d(5 * 60, TimeUnit.SECONDS);
            mOkHttpClient.h(5 * 60, TimeUnit.SECONDS);
            return mOkHttpClient.c();
        } catch (Exception e) {
            return null;
        }

    }

    Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * Exceptions while configuring are not propagated. The builder comes back with whatever was
     * set before the exception.
     */
    public Retrofit.Builder getRetrofitBuilder(Context context) {
        mContext = context;
        Retrofit.Builder builder = new Retrofit.Builder();
        try {
            builder.baseUrl(getBaseUrl());
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(getOkHttpClientWithTrustAllHosts(context));
        } catch (Exception e) {
        }
        return builder;
    }

    public y.b getUnsafeOkHttpClient() {
        return new y.b();
    }
}
