/*
 * Acts as an OkHttp authenticator for 401 responses, renewing the access token with a synchronous
 * call that sends the stored mobile number and password. It saves the new tokens in AppPreferences
 * and retries the original request with a Bearer header. If the refresh returns incomplete tokens,
 * or the response code is not 401, it ends the session. Ending the session clears preferences and
 * database tables, broadcasts a sign-out intent, stops the location and chat services and cancels
 * the location alarm. AppPreferences and DBOperations are created lazily and then reused for the
 * life of the authenticator.
 */
package com.peltalia.mycity.tokenauthenticator.service.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.mycity.db.DBOperations;
import com.peltalia.mycity.tokenauthenticator.service.repository.RefreshTokenRepository;
import com.peltalia.mycity.signup.service.usermanagement.request.TokenGenerationRequest;
import com.peltalia.mycity.signup.service.usermanagement.responses.TokenGenerationResponse;
import com.peltalia.mycity.utils.BuildConfig;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Call;

import java.io.IOException;

public class TokenAuthenticator implements Authenticator {
    private String TAG = TokenAuthenticator.class.getSimpleName();

    private Context mContext;
    private DBOperations jDbOperations;
    private Boolean status = false;
    private AppPreferences appPreferences;
    AlarmManager alarmManager;

    public TokenAuthenticator(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * Local data is cleared first, inside the outer try. A failure in the later service and alarm
     * steps therefore does not undo or block that cleanup.
     */
    private void navigateToLogin() {
        try {
            AppPreferences userSharedPreferences = getAppPreferences();
            userSharedPreferences.clearPreferences(mContext.getApplicationContext());
            //removing waypoints
            DBOperations dbOperations = setUpDb(mContext.getApplicationContext());
            dbOperations.clearAllTables();

            // All three context branches run the same steps. Class.forName looks up each service
            // class at run time. If a class is not found, the ClassNotFoundException is logged and
            // the rest of that branch is skipped.
            if (mContext instanceof Activity){
                try {
                    //stopping tracking location
                    Intent signOutIntent = new Intent("SEESION_OUT");
                    mContext.sendBroadcast(signOutIntent);
                    Intent stopIntevalIntent = new Intent(mContext, Class.forName("com.peltalia.mycity.mylocation.pushlocationservices.LocationIntervalService"));
                    mContext.stopService(stopIntevalIntent);
                    //stopping group chat
                    mContext.stopService(new Intent(mContext, Class.forName("com.peltalia.mycity.groupchat.appservice.ListenFirebaseMessagesBackgroundService")));

                    //stopping service
                    Intent incomingPnSIntent = new Intent(mContext, Class.forName("com.peltalia.mycity.mylocation.pushlocationservices.LocationIntervalService"));
                    // The request code and intent must match the ones used when the alarm was set,
                    // or AlarmManager.cancel will not find that alarm.
                    PendingIntent pendingIncomingPnsTrackIntent = PendingIntent.getService(mContext.getApplicationContext(), 1212,
                            incomingPnSIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIncomingPnsTrackIntent);

                }catch (Exception e){
                    Logger.error(TAG, e.getMessage());
                }

            }else if (mContext instanceof Service){
                try {
                    //stopping tracking location
                    Intent signOutIntent = new Intent("SEESION_OUT");
                    mContext.sendBroadcast(signOutIntent);
                    Intent stopIntevalIntent = new Intent(mContext, Class.forName("com.peltalia.mycity.mylocation.pushlocationservices.LocationIntervalService"));
                    mContext.stopService(stopIntevalIntent);
                    //stopping group chat
                    mContext.stopService(new Intent(mContext, Class.forName("com.peltalia.mycity.groupchat.appservice.ListenFirebaseMessagesBackgroundService")));

                    //stopping service
                    Intent incomingPnSIntent = new Intent(mContext, Class.forName("com.peltalia.mycity.mylocation.pushlocationservices.LocationIntervalService"));
                    PendingIntent pendingIncomingPnsTrackIntent = PendingIntent.getService(mContext.getApplicationContext(), 1212,
                            incomingPnSIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIncomingPnsTrackIntent);

                }catch (Exception e){
                    Logger.error(TAG, e.getMessage());
                }
            }else {
                try {
                    //stopping tracking location
                    Intent signOutIntent = new Intent("SEESION_OUT");
                    mContext.sendBroadcast(signOutIntent);
                    Intent stopIntevalIntent = new Intent(mContext, Class.forName("com.peltalia.mycity.mylocation.pushlocationservices.LocationIntervalService"));
                    mContext.stopService(stopIntevalIntent);
                    //stopping group chat
                    mContext.stopService(new Intent(mContext, Class.forName("com.peltalia.mycity.groupchat.appservice.ListenFirebaseMessagesBackgroundService")));

                    //stopping service
                    Intent incomingPnSIntent = new Intent(mContext, Class.forName("com.peltalia.mycity.mylocation.pushlocationservices.LocationIntervalService"));
                    PendingIntent pendingIncomingPnsTrackIntent = PendingIntent.getService(mContext.getApplicationContext(), 1212,
                            incomingPnSIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIncomingPnsTrackIntent);

                }catch (Exception e){
                    Logger.error(TAG, e.getMessage());
                }
            }
        }catch (Exception e){
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * OkHttp calls this on the request's own thread. Returning null stops retries and hands the
     * failed response to the caller.
     */
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // Refresh your access_token using a synchronous api request
        if(responseCount(response)<=1) {
            if (response.code() == 401) {
               return refreshToken(response);
            } else {
                //removing userdata
                navigateToLogin();
            }
        }
        return null;
    }

    /**
     * Counts this response plus every priorResponse before it. For example, a first 401 gives 1; a
     * 401 on the retry follows one prior link and gives 2.
     */
    private int responseCount(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }
    /**
     * Creates one AppPreferences on first use; later calls return that same object.
     */
    public AppPreferences getAppPreferences() {
        if(appPreferences == null) {
            appPreferences = new AppPreferences();
        }
        return appPreferences;
    }
    /**
     * The token call runs with execute(), so it blocks until it completes. That is possible only
     * because OkHttp already calls authenticate off the main thread.
     */
    public Request refreshToken(Response response){
        try {
            TokenGenerationRequest tokenGenerationRequest = new TokenGenerationRequest();
            tokenGenerationRequest.setGrantType("mobile");
            tokenGenerationRequest.setUsername(getAppPreferences().getUDMobileNumber(mContext));
            String mMobileNodPassword = getAppPreferences().getUDuserPassword(mContext);

            // When ENABLE_ENCRYPTION is set, the password is sent as Base64 of its UTF-8 bytes, so
            // "abc" is sent as "YWJj". If the encoding throws, the plain password is sent instead.
            if (BuildConfig.ENABLE_ENCRYPTION){
                try{
                    tokenGenerationRequest.setPassword(Base64.encodeToString(mMobileNodPassword.getBytes("UTF-8"), Base64.NO_WRAP));
                }catch (Exception ex){
                    tokenGenerationRequest.setPassword(mMobileNodPassword);
                }
            }else{
                tokenGenerationRequest.setPassword(mMobileNodPassword);
            }

            tokenGenerationRequest.setTenantId("tenant.example");
            Gson gson = new Gson();
            JsonElement jsonElement = gson.toJsonTree(tokenGenerationRequest);
            Call<TokenGenerationResponse> tokenGenerationRespons = RefreshTokenRepository.getCitizenService(mContext).tokenGenerationAPI("tenant.example",jsonElement);
            TokenGenerationResponse tokenGenerationResponse = tokenGenerationRespons.execute().body();
            // Both tokens must be present before anything is stored. A partial response ends the
            // session rather than saving one token without the other.
            if(tokenGenerationResponse != null &&
                    tokenGenerationResponse.getAccesstoken() != null
                    && tokenGenerationResponse.getRefreshToken() != null) {
                getAppPreferences().setToken(mContext,tokenGenerationResponse.getAccesstoken());
                getAppPreferences().setRefreshToken(mContext,tokenGenerationResponse.getRefreshToken());
                // Builds on the failed response's request, so the method, URL and body are reused
                // and only the Authorization header is replaced.
                Request.Builder newRequestBuilder = response.request().newBuilder();
                newRequestBuilder.header("Authorization", "Bearer " + getAppPreferences().getToken(mContext));
                return   newRequestBuilder.build();
            } else {
                //removing userdata
                navigateToLogin();
            }
            return  null;
        }catch (Exception e){
            e.printStackTrace();
        }
        return  null;
    }
    /**
     * Creates and sets up DBOperations once, with the application context. Later calls return that
     * instance whatever context they are given.
     */
    public DBOperations setUpDb(Context context){
        if(jDbOperations == null){
            jDbOperations = new DBOperations();
            jDbOperations.setupDB(context.getApplicationContext());
        }
        return jDbOperations;
    }
}
