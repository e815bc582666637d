package com.peltalia.mycity.cfog.interactor;

import android.content.Context;

/**
 * Hands out the cFog service, built on CFogRetrofitApiInteractor's Retrofit (with the token
 * authenticator when includeTokenAuth is set).
 */
public class CFogAppCOnfigAPIRetrofitInteractor {

    public CFogApiService getFOAppConfigRetrofit(Context context, boolean includeTokenAuth) {
        return new CFogRetrofitApiInteractor(context, includeTokenAuth).getRetrofit().create(CFogApiService.class);
    }
}
