/*
 * Logs a user into the CFOG service by phone or email, first making sure an account exists for the
 * phone number. checkAndLoginUser asks the service whether the phone is known. A response carrying
 * an id goes straight to login. Any other outcome (an error status, an empty body or a transport
 * failure) triggers a signup with the given name, email and password, followed by a login if that
 * succeeds. login serialises the credentials with Gson, Base64-encodes the JSON and posts it. This
 * object is the Retrofit callback for that post and forwards the result to the stored
 * CFOGLoginCallback.
 */
package com.peltalia.mycity.signup.service.usermanagement;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.cfog.CFOGCheckUserRequest;
import com.peltalia.mycity.signup.service.cfog.CFOGCheckUserResponse;
import com.peltalia.mycity.signup.service.cfog.CFOGSignupRequest;
import com.peltalia.mycity.signup.service.cfog.CFOGSignupResponse;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogRequest;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogResponse;
import com.peltalia.mycity.signup.service.repository.CFOGRepository;
import com.peltalia.mycity.signup.viewmodel.CFOGLoginCallback;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CFOGLogin implements Callback<CFogResponse> {

    private Context context;
    /**
     * Set by login and read by onResponse and onFailure. Use one instance for one login at a time,
     * because a second call replaces the callback that the first request's result will be
     * delivered to.
     */
    private CFOGLoginCallback cfogLoginCallback;

    public CFOGLogin(Context context){
        this.context = context;
    }

    /**
     * All network calls are asynchronous, so the method returns at once and every outcome reaches
     * cfogLoginCallback: success only through login, failure through onCFOGLoginFailure. The
     * signup request is built up front and made final so any of the three fallback branches can
     * reuse it.
     */
    public void checkAndLoginUser(final CFOGLoginCallback cfogLoginCallback, final String mobileNumber, final String name, final String email, final String password){
        CFOGCheckUserRequest checkUserRequest = new CFOGCheckUserRequest();
        checkUserRequest.setPhone(mobileNumber);

        final CFOGSignupRequest signupRequest = new CFOGSignupRequest();
        signupRequest.setEmail(email);
        signupRequest.setName(name);
        signupRequest.setPassword(password);
        signupRequest.setPhone(mobileNumber);

        CFOGRepository.getCFOGClient(context).checkUser(checkUserRequest).enqueue(new Callback<CFOGCheckUserResponse>() {
            @Override
            public void onResponse(Call<CFOGCheckUserResponse> call, Response<CFOGCheckUserResponse> response) {
                // An HTTP success alone does not count as an existing user. The body must also
                // carry a non-null id; otherwise the else branch registers the phone number.
                if (response.isSuccessful()){
                    if (response.body() != null && response.body().getId() != null){
                        // Existing user: log in by mobile with the supplied password and skip
                        // signup.
                        login(cfogLoginCallback, mobileNumber, password, true);
                    } else {
                        CFOGRepository.getCFOGClient(context).signup(signupRequest).enqueue(new Callback<CFOGSignupResponse>() {
                            @Override
                            public void onResponse(Call<CFOGSignupResponse> call, Response<CFOGSignupResponse> response) {
                                if (response.isSuccessful()){
                                    login(cfogLoginCallback, mobileNumber, password, true);
                                } else {
                                    // A rejected signup passes the server's error text to the
                                    // caller after ServiceHelper.handleServiceError has processed
                                    // it. If reading or processing the body throws, the generic
                                    // localized message is sent instead.
                                    try {
                                        String errorMsg = response.errorBody().string();
                                        errorMsg = ServiceHelper.handleServiceError(errorMsg);
                                        cfogLoginCallback.onCFOGLoginFailure(errorMsg);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                        cfogLoginCallback.onCFOGLoginFailure(context.getString(R.string.some_thing_went_wrong));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<CFOGSignupResponse> call, Throwable t) {
                                cfogLoginCallback.onCFOGLoginFailure(context.getString(R.string.some_thing_went_wrong));
                            }
                        });
                    }
                } else {
                    // A non-2xx check response is treated like an unknown user and falls back to
                    // signup, with the same result handling as the branch above.
                    CFOGRepository.getCFOGClient(context).signup(signupRequest).enqueue(new Callback<CFOGSignupResponse>() {
                        @Override
                        public void onResponse(Call<CFOGSignupResponse> call, Response<CFOGSignupResponse> response) {
                            if (response.isSuccessful()){
                                login(cfogLoginCallback, mobileNumber, password, true);
                            } else {
                                try {
                                    String errorMsg = response.errorBody().string();
                                    errorMsg = ServiceHelper.handleServiceError(errorMsg);
                                    cfogLoginCallback.onCFOGLoginFailure(errorMsg);
                                } catch (Exception e){
                                    e.printStackTrace();
                                    cfogLoginCallback.onCFOGLoginFailure(context.getString(R.string.some_thing_went_wrong));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CFOGSignupResponse> call, Throwable t) {
                            cfogLoginCallback.onCFOGLoginFailure(context.getString(R.string.some_thing_went_wrong));
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<CFOGCheckUserResponse> call, Throwable t) {
                // Even a transport failure on the check, such as a timeout, leads to a signup
                // attempt rather than an immediate failure. An error is reported only if the
                // signup itself fails.
                CFOGRepository.getCFOGClient(context).signup(signupRequest).enqueue(new Callback<CFOGSignupResponse>() {
                    @Override
                    public void onResponse(Call<CFOGSignupResponse> call, Response<CFOGSignupResponse> response) {
                        if (response.isSuccessful()){
                            login(cfogLoginCallback, mobileNumber, password, true);
                        } else {
                            try {
                                String errorMsg = response.errorBody().string();
                                errorMsg = ServiceHelper.handleServiceError(errorMsg);
                                cfogLoginCallback.onCFOGLoginFailure(errorMsg);
                            } catch (Exception e){
                                e.printStackTrace();
                                cfogLoginCallback.onCFOGLoginFailure(context.getString(R.string.some_thing_went_wrong));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CFOGSignupResponse> call, Throwable t) {
                        cfogLoginCallback.onCFOGLoginFailure(context.getString(R.string.some_thing_went_wrong));
                    }
                });
            }
        });
    }

    /**
     * isMobile picks which request field holds mobileORemail. For example, login(cb, "5551234",
     * pw, true) sets only mobile, while false sets only email. The callback is stored before the
     * request is enqueued, so it is in place when onResponse runs.
     */
    public void login(CFOGLoginCallback cfogLoginCallback, String mobileORemail, String password, boolean isMobile){
        this.cfogLoginCallback = cfogLoginCallback;

        Gson gson = new Gson();

        CFogRequest request = new CFogRequest();
        if (isMobile){
            request.setMobile(mobileORemail);
        } else {
            request.setEmail(mobileORemail);
        }
        request.setPassword(password);
        // The request is turned into a JSON tree and then into text. That text is Base64-encoded
        // from its UTF-8 bytes without line breaks and passed as the single loginTask argument.
        String requestData =  gson.toJsonTree(request).toString();
        try {
            byte[] data = requestData.getBytes("UTF-8");
            requestData = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e){
            // on failure the plain JSON is sent
        }
        // This object is the callback, so the reply is handled by onResponse and onFailure below.
        CFOGRepository.getCFOGClient(context).loginTask(requestData).enqueue(this);
    }

    @Override
    public void onResponse(Call<CFogResponse> call, Response<CFogResponse> response) {
        if (response.isSuccessful()){
            // The body is passed through as received, which Retrofit leaves null for an empty
            // success response.
            cfogLoginCallback.onCFOGLoginSuccess(response.body());
        } else {
            if (response.errorBody() != null){
                try {
                    String errorMsg = response.errorBody().string();
                    errorMsg = ServiceHelper.handleServiceError(errorMsg);
                    cfogLoginCallback.onCFOGLoginFailure(errorMsg);
                } catch (Exception e){
                    e.printStackTrace();
                    cfogLoginCallback.onCFOGLoginFailure(context.getString(R.string.some_thing_went_wrong));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<CFogResponse> call, Throwable t) {
        // Network and conversion failures are reported with the generic localized message, not the
        // throwable's details.
        cfogLoginCallback.onCFOGLoginFailure(context.getString(R.string.some_thing_went_wrong));
    }
}
