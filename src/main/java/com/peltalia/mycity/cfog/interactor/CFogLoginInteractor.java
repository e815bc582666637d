/*
 * Runs the phone-and-PIN login for the CFOG module as a chain of three asynchronous Retrofit calls
 * and reports the outcome to the InteractionOutput given to the constructor. loginTask sends the
 * Base64-encoded credentials. On success it registers the device's push token with the CFOG server
 * under the login response's id. Then createRegisterFCMNotiPayload and callRegFCMTokenAPI register
 * the same token with the notification service. Each step starts only from the success callback of
 * the step before, so the order is fixed, and one progress dialog spans the whole chain.
 */
package com.peltalia.mycity.cfog.interactor;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.contracts.CFogLoginContracts;
import com.peltalia.mycity.cfog.entities.cfogdevicetokenregistration.CFogDeviceTokenregistrationRequest;
import com.peltalia.mycity.cfog.entities.cfogdevicetokenregistration.CFogDeviceTokenregistrationResponse;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogRequest;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogResponse;
import com.peltalia.mycity.firebase.service.model.RegistrationTokenRequest;
import com.peltalia.mycity.firebase.service.model.RegistrationTokenResponse;
import com.peltalia.mycity.firebase.service.repository.RegisterFCMTokenRepository;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CFogLoginInteractor implements CFogLoginContracts.Interactor {

    /**
     * Receives loginSuccess or loginFailure. It is set once in the constructor and is called from
     * the Retrofit callbacks, which run after loginTask has already returned.
     */
    private CFogLoginContracts.InteractionOutput output;

    public CFogLoginInteractor(CFogLoginContracts.InteractionOutput interactionOutput) {

        this.output = interactionOutput;
    }


    /**
     * Posts the registration payload to the notification service with a Bearer token read from
     * AppPreferences. Login is reported as done in most outcomes: loginSuccess is called on a 2xx
     * response, on an error response that has a body (after toasting the parsed error) and on a
     * network failure (with a generic toast). Only an error response without a body ends with a
     * toast and no callback to output.
     */
    private void callRegFCMTokenAPI(RegistrationTokenRequest requestPayload, final Context context, final CFogResponse cFogResponse) {
        Gson gson = new Gson();
        // The payload is converted to a Gson JSON tree, which is the body type that
        // registerDeviceToken is given here.
        JsonElement jsonElement = gson.toJsonTree(requestPayload);

        AppPreferences appPreferences = new AppPreferences();
        Call<RegistrationTokenResponse> call = new RegisterFCMTokenRepository().getRegisterFCMTokenService(context)
                .registerDeviceToken("Bearer " + appPreferences.getToken(context), "itanagar.com", jsonElement);

        call.enqueue(new Callback<RegistrationTokenResponse>() {
            @Override
            public void onResponse(Call<RegistrationTokenResponse> call, Response<RegistrationTokenResponse> response) {
                // The dialog opened in loginTask stays up through the two earlier calls and is
                // closed here, at the end of the chain.
                ProgressDialogUtils.dismissDialog();
                if (response.isSuccessful()) {
                    output.loginSuccess(context, cFogResponse);
                } else {
                    ResponseBody errorBody = response.errorBody();
                    ProgressDialogUtils.dismissDialog();
                    if (errorBody != null) {
                        output.loginSuccess(context, cFogResponse);
                        try {
                            // The error body is read again from the response. string() consumes
                            // the stream, and any read or parse failure falls through to the
                            // generic toast.
                            String error = response.errorBody().string();
                            Utilities.showToast(context, ServiceHelper.handleServiceError(error));
                        } catch (Exception e) {
                            Utilities.showToast(context, context.getString(R.string.some_thing_went_wrong));
                            e.printStackTrace();
                        }
                    } else {
                        Utilities.showToast(context, context.getString(R.string.some_thing_went_wrong));
                    }
                }
            }

            @Override
            public void onFailure(Call<RegistrationTokenResponse> call, Throwable t) {
                ProgressDialogUtils.dismissDialog();
                Utilities.showToast(context, context.getString(R.string.some_thing_went_wrong));
                output.loginSuccess(context, cFogResponse);
            }
        });
    }

    /**
     * Fills a RegistrationTokenRequest from device state: the device id and the stored push token,
     * both read through the application context, plus the phone as the user id and fixed OS, app
     * and tenant values. The CFogResponse is only passed through so that callRegFCMTokenAPI can
     * hand it to loginSuccess.
     */
    private void createRegisterFCMNotiPayload(String phone, Context mContext, final CFogResponse cFogResponse) {
        RegistrationTokenRequest registrationTokenRequest = new RegistrationTokenRequest();
        registrationTokenRequest.setDeviceId(Utilities.getDeviceId(mContext.getApplicationContext()));
        AppPreferences appPreferences = new AppPreferences();
        registrationTokenRequest.setDeviceToken(appPreferences.getGCMID(mContext.getApplicationContext()));
        registrationTokenRequest.setUserId(phone);
        registrationTokenRequest.setOsType("ANDROID");
        registrationTokenRequest.setAppId("CITIZEN-CFOG");
        registrationTokenRequest.setTenantId("itanagar.com");

        callRegFCMTokenAPI(registrationTokenRequest, mContext, cFogResponse);

    }

    /**
     * Logs in, then registers the device token for notifications.
     */
    @Override
    public void loginTask(final Context mContext, String phone, String mPin) {
        // When offline, nothing is sent and no dialog is shown; the caller gets loginFailure with
        // the connectivity message.
        if (Utilities.isOnline(mContext)) {

            Gson gson = new Gson();
            CFogRequest cFogRequest = new CFogRequest();
            // The phone number goes into the email field of the request and the PIN into the
            // password field.
            cFogRequest.setEmail(phone);
            cFogRequest.setPassword(mPin);
            JsonElement jsonElement = gson.toJsonTree(cFogRequest);
            String data = jsonElement.toString();
            try {
                // The JSON is Base64-encoded from its UTF-8 bytes with NO_WRAP, so the result has
                // no line breaks. If encoding throws, the exception is swallowed and data keeps
                // the plain JSON string.
                data = Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (Exception exception) {

            }
            // Shown before the call is queued. Every failure branch below and the final
            // notification callback dismiss it.
            ProgressDialogUtils.showDialog(mContext, mContext.getResources().getColor(R.color.cfog_colorPrimaryDark), mContext.getResources().getColor(R.color.cfog_colorPrimary));
            CFogAppCOnfigAPIRetrofitInteractor fogAppCOnfigAPIRetrofitInteractor = new CFogAppCOnfigAPIRetrofitInteractor();
            Call<CFogResponse> call = fogAppCOnfigAPIRetrofitInteractor.getFOAppConfigRetrofit(mContext, false).loginTask(data);
            call.enqueue(new Callback<CFogResponse>() {
                @Override
                public void onResponse(Call<CFogResponse> call, Response<CFogResponse> response) {
                    if (response.isSuccessful()) {

                        // Kept final so the nested callbacks can pass this same login result on to
                        // loginSuccess.
                        final CFogResponse cFogResponse = response.body();
                        CFogDeviceTokenregistrationRequest cFogDeviceTokenregistrationRequest = new CFogDeviceTokenregistrationRequest();
                        AppPreferences appPreferences = new AppPreferences();
                        // Registers the stored push token with the CFOG server for the user
                        // identified by the login response's id.
                        cFogDeviceTokenregistrationRequest.setDeviceToken(appPreferences.getGCMID(mContext));
                        cFogDeviceTokenregistrationRequest.setPlatformType("android");
                        CFogAppCOnfigAPIRetrofitInteractor fogAppCOnfigAPIRetrofitInteractor = new CFogAppCOnfigAPIRetrofitInteractor();
                        Call<CFogDeviceTokenregistrationResponse> registrationResponseCall = fogAppCOnfigAPIRetrofitInteractor.getFOAppConfigRetrofit(mContext, false)
                                .registerDeviceToken(cFogDeviceTokenregistrationRequest, response.body().getId());
                        registrationResponseCall.enqueue(new Callback<CFogDeviceTokenregistrationResponse>() {
                            @Override
                            public void onResponse(Call<CFogDeviceTokenregistrationResponse> call, Response<CFogDeviceTokenregistrationResponse> response) {
                                if (response.isSuccessful()) {

                                    // The notification-service registration starts only after the
                                    // CFOG registration succeeds, using the phone number from the
                                    // logged-in user. The dialog stays open until that call
                                    // finishes.
                                    createRegisterFCMNotiPayload(cFogResponse.getUser().getPhone(), mContext, cFogResponse);

                                } else {
                                    // A failed device registration is reported as loginFailure,
                                    // even though the login call itself succeeded.
                                    ResponseBody errorBody = response.errorBody();
                                    ProgressDialogUtils.dismissDialog();
                                    if (errorBody != null) {
                                        try {
                                            String error = response.errorBody().string();
                                            // ServiceHelper turns the raw error body into the
                                            // message passed to the output. If reading the body
                                            // throws, the generic message is used instead.
                                            output.loginFailure(ServiceHelper.handleServiceError(error));
                                        } catch (Exception e) {
                                            output.loginFailure(mContext.getString(R.string.some_thing_went_wrong));
                                            e.printStackTrace();
                                        }
                                    } else {
                                        output.loginFailure(mContext.getString(R.string.some_thing_went_wrong));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<CFogDeviceTokenregistrationResponse> call, Throwable t) {
                                ProgressDialogUtils.dismissDialog();
                                output.loginFailure(mContext.getString(R.string.some_thing_went_wrong));
                            }
                        });

                    } else {
                        // The server rejected the login. Errors are handled the same way as in the
                        // registration step: the parsed error body is the failure message when one
                        // exists.
                        ResponseBody errorBody = response.errorBody();
                        ProgressDialogUtils.dismissDialog();
                        if (errorBody != null) {
                            try {
                                String error = response.errorBody().string();
                                output.loginFailure(ServiceHelper.handleServiceError(error));
                            } catch (Exception e) {
                                output.loginFailure(mContext.getString(R.string.some_thing_went_wrong));
                                e.printStackTrace();
                            }
                        } else {
                            output.loginFailure(mContext.getString(R.string.some_thing_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<CFogResponse> call, Throwable t) {
                    // Covers a network or conversion failure of the login call itself.
                    ProgressDialogUtils.dismissDialog();
                    output.loginFailure(mContext.getString(R.string.some_thing_went_wrong));
                }
            });
        } else {
            output.loginFailure(mContext.getString(R.string.please_check_internet_connection));
        }
    }
}
