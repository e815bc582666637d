/*
 * Implements OkHttp's Authenticator for CFOG requests. When a response comes back 401, it
 * synchronously asks for a new token using the stored one, saves it in AppPreferences and retries
 * the request with it in the Authorization header. Retries are limited by counting the response
 * chain, so a request is retried at most once. If no new token comes back, the CFOG preferences
 * are cleared. callCFOGLogin can instead get a token by logging in again with credentials derived
 * from the stored phone number.
 */
package com.peltalia.mycity.cfog.interactor;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.entities.CFogRefreshTokenResponse;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogRequest;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogResponse;
import com.peltalia.mycity.commonresources.constants.CFOGConstants;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import java.io.IOException;

import retrofit2.Call;

public class CFogTokenAuthenticator implements Authenticator {
    private String TAG = "TokenAuthenticator";
    /**
     * Created lazily by getAppPreferences; use that getter rather than reading the field directly.
     */
    private AppPreferences appPreferences;
    private Boolean status = false;
    private Context mContext;

    public CFogTokenAuthenticator(Context context) {
        this.mContext = context;
    }


    /**
     * Strips a leading +91 from the stored phone, so "+911234567890" becomes "1234567890". It
     * builds the password as the phone, "@" and the CFOGConstants suffix, then logs in
     * synchronously with Base64 JSON in the same format as CFogLoginInteractor. On success, the
     * response id is saved as the CFOG token and a copy of the original request is returned. A
     * null body or id, or being offline, gives null, which tells OkHttp not to retry.
     */
    private Request callCFOGLogin(final Response response) throws IOException {

        String phone = getAppPreferences().getPhoneNum(mContext);
        if (phone.startsWith("+91")) {
            phone = phone.replaceFirst("\\+(91)", "");
        }
        CFOGConstants cfogCostants = new CFOGConstants();
        String pin = phone + "@" + cfogCostants.cFOGSuffix;
        if (Utilities.isOnline(mContext)) {
            Gson gson = new Gson();
            CFogRequest cFogRequest = new CFogRequest();
            cFogRequest.setMobile(phone);
            cFogRequest.setPassword(pin);
            JsonElement jsonElement = gson.toJsonTree(cFogRequest);
            String data = jsonElement.toString();

            try {
                data = Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (Exception exception) {

            }
            CFogAppCOnfigAPIRetrofitInteractor fogAppCOnfigAPIRetrofitInteractor = new CFogAppCOnfigAPIRetrofitInteractor();
            Call<CFogResponse> call = fogAppCOnfigAPIRetrofitInteractor.getFOAppConfigRetrofit(mContext, false).loginTask(data);

            // execute() runs the login on the current thread, which is the thread OkHttp used for
            // the failed request.
            CFogResponse cfogResponse = call.execute().body();

            if (cfogResponse == null || cfogResponse.getId() == null) {

                return null;
            } else {
                getAppPreferences().setcFogToken(mContext, cfogResponse.getId());
            }

            return response.request().newBuilder().build();
        } else {
            Utilities.showToast(mContext, mContext.getString(R.string.please_check_internet_connection));
            return null;
        }
    }

    private void navigateToLogin() {
        try {
            getAppPreferences().clearCfogPreferences(mContext.getApplicationContext());

        } catch (Exception ex) {
        }

    }

    /**
     * Counts this response plus each prior one that OkHttp kept. For the first 401 the count is 1;
     * for a 401 on the retried request it is 2.
     */
    private int responseCount(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        // A count of 2 or more means the retried request also failed, so returning null stops
        // OkHttp from trying again.
        if (responseCount(response) >= 2) {
            return null;
        }
        // Only a 401 triggers a refresh; any other status gets null.
        if (response.code() == 401) {
            return refreshToken(response);
        }
        return null;
    }

    public AppPreferences getAppPreferences() {
        if (appPreferences == null) {
            appPreferences = new AppPreferences();
        }
        return appPreferences;
    }

    public Request refreshToken(final Response response) {
        try {

            CFogAppCOnfigAPIRetrofitInteractor fogAppCOnfigAPIRetrofitInteractor = new CFogAppCOnfigAPIRetrofitInteractor();
            Call<CFogRefreshTokenResponse> call = fogAppCOnfigAPIRetrofitInteractor.getFOAppConfigRetrofit(mContext, false)
                    .refreshToken(getAppPreferences().getcFogToken(mContext.getApplicationContext()));
            CFogRefreshTokenResponse tokenResponse = call.execute().body();

            if (tokenResponse == null || tokenResponse.getRefreshToken() == null || tokenResponse.getRefreshToken() == null) {
                // Without a new token, the CFOG preferences are cleared and OkHttp hands the 401
                // response back to the caller unchanged.
                navigateToLogin();
                return null;
            }
            getAppPreferences().setcFogToken(mContext, tokenResponse.getRefreshToken());

            Request.Builder newRequestBuilder = response.request().newBuilder();
            // The token is set as the raw Authorization value, with no Bearer prefix, and replaces
            // any header of that name on the copied request.
            newRequestBuilder.header("Authorization", tokenResponse.getRefreshToken());
            return newRequestBuilder.build();

        } catch (Exception e) {
            // Network or parse errors from the refresh call end in null, so the 401 response goes
            // back to the caller.
            e.printStackTrace();

        }

        return null;
    }
}
