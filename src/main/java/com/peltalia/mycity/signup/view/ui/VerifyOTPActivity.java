/*
 * Drives the OTP step of both signup and login: it reads which flow applies from the launching
 * intent, takes the code from a custom keypad and sends it to the matching validation service. A
 * successful validation starts a chain of asynchronous calls in which each callback starts the
 * next one: access-token generation, user-details fetch, an optional consent update, device-token
 * registration, Firebase token generation, and finally navigation to the terms screen or to a
 * screen chosen by the loginintentkey extra. The steps share state through fields (server consent,
 * fetched user details, needToUpdateConsent, loginKeyValue) and through AppPreferences, where
 * earlier steps store the phone number, tokens and user id that later requests read. A 30-second
 * countdown gates the resend button, and remainingTime lets it carry on across pause and resume.
 */
package com.peltalia.mycity.signup.view.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.chaos.view.PinView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.customviews.PeltaliaKeyPadView;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.callback.SWMSignupCallback;
import com.peltalia.mycity.commonresources.constants.CFOGConstants;
import com.peltalia.mycity.commonresources.swm.SWMUserSignupLoginCallback;
import com.peltalia.mycity.firebase.service.model.RegistrationTokenRequest;
import com.peltalia.mycity.firebase.service.model.RegistrationTokenResponse;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogResponse;
import com.peltalia.mycity.signup.service.firebasetoken.FirebaseTokenGeneration;
import com.peltalia.mycity.signup.service.firebasetoken.response.FirebaseTokenGenerationResponse;
import com.peltalia.mycity.signup.service.usermanagement.CFOGLogin;
import com.peltalia.mycity.signup.service.usermanagement.GetConsents;
import com.peltalia.mycity.signup.service.usermanagement.GetUserDetails;
import com.peltalia.mycity.signup.service.usermanagement.LoginUser;
import com.peltalia.mycity.signup.service.usermanagement.LoginValidateAuthOTP;
import com.peltalia.mycity.signup.service.usermanagement.RegFCMDeviceToken;
import com.peltalia.mycity.signup.service.usermanagement.ResendOTP;
import com.peltalia.mycity.signup.service.usermanagement.SignupUser;
import com.peltalia.mycity.signup.service.usermanagement.SignupValidateOTP;
import com.peltalia.mycity.signup.service.usermanagement.TokenGeneration;
import com.peltalia.mycity.signup.service.usermanagement.UpdateUserConsent;
import com.peltalia.mycity.signup.service.usermanagement.request.LoginUserRequest;
import com.peltalia.mycity.signup.service.usermanagement.request.LoginValidateAuthOTPRequest;
import com.peltalia.mycity.signup.service.usermanagement.request.ResendOTPRequest;
import com.peltalia.mycity.signup.service.usermanagement.request.SignupUserRequest;
import com.peltalia.mycity.signup.service.usermanagement.request.SignupValidateOTPRequest;
import com.peltalia.mycity.signup.service.usermanagement.request.TokenGenerationRequest;
import com.peltalia.mycity.signup.service.usermanagement.request.UpdateConsentRequest;
import com.peltalia.mycity.signup.service.usermanagement.responses.LoginUserResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.LoginValidateAuthOTPResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.SignupUserResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.SignupValidateOTPResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.TokenGenerationResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.consents.ConsentsResponse;
import com.peltalia.mycity.signup.service.usermanagement.responses.userdetails.GeoHomeAddress;
import com.peltalia.mycity.signup.service.usermanagement.responses.userdetails.Location;
import com.peltalia.mycity.signup.service.usermanagement.responses.userdetails.PhysicalHomeAddress;
import com.peltalia.mycity.signup.service.usermanagement.responses.userdetails.UserDetailsResponse;
import com.peltalia.mycity.signup.viewmodel.CFOGLoginCallback;
import com.peltalia.mycity.signup.viewmodel.FirebaseTokenRegistrationCallback;
import com.peltalia.mycity.signup.viewmodel.GetConsentApiCallback;
import com.peltalia.mycity.signup.viewmodel.LoginApiCallback;
import com.peltalia.mycity.signup.viewmodel.LoginValidateAuthOTPCallback;
import com.peltalia.mycity.signup.viewmodel.RegFCMTokenApiCallback;
import com.peltalia.mycity.signup.viewmodel.ResendOTPCallback;
import com.peltalia.mycity.signup.viewmodel.SignupApiCallback;
import com.peltalia.mycity.signup.viewmodel.SignupVerifyOTPCallback;
import com.peltalia.mycity.signup.viewmodel.TokenApiCallback;
import com.peltalia.mycity.signup.viewmodel.UpdateUserConsentApiCallback;
import com.peltalia.mycity.signup.viewmodel.UserDetailsCallback;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Activity responsible for verify the OTP which is send to the number provided during login or sign up.
 */

public class VerifyOTPActivity extends BaseSignupModuleActivity implements GetConsentApiCallback, UpdateUserConsentApiCallback,
        SignupApiCallback, TokenApiCallback, RegFCMTokenApiCallback, UserDetailsCallback, FirebaseTokenRegistrationCallback, CFOGLoginCallback, SignupVerifyOTPCallback, LoginValidateAuthOTPCallback {
    private PeltaliaKeyPadView mPeltaliaKeyPadView;
    private PinView mPinView;
    private PeltaliaTextView mMobileSentTextMessage;
    private Button mResendButton, mVerifyButton;
    private TextView sign_sign_up_another;
    private GetConsents mGetConsetns;
    /**
     * Consent published by the server: for signup it comes first from the intent and is replaced
     * by the first item that getConsentData returns. A non-null value is what makes
     * onSuccess(UserDetailsResponse) consider a consent update.
     */
    private ConsentsResponse consentsResponse;
    /**
     * True unless the launching intent carries "fromsignup"; getIntentData sets it, and it picks
     * validate-or-register in doSWMCitizenLoginSignup.
     */
    private boolean fromLogin = true;
    private UpdateUserConsent updateUserConsent;
    String mobileNumber;
    /**
     * Refilled from the user-details response on each success: cleared first so repeated calls do
     * not pile up duplicate contacts.
     */
    public List<String> jEmergencyContacts;
    public PhysicalHomeAddress jPhysicalHomeAddress;
    public GeoHomeAddress jGeoHomeAddress;
    /**
     * Kept after the user-details call so the later Firebase callbacks can pass its user id to the
     * terms screen.
     */
    private UserDetailsResponse userDetailsResponse;
    /**
     * Value of the "loginintentkey" extra; navigateToHomeScreen uses it to pick the screen to open
     * after login, and null falls through to the default home screen.
     */
    private String loginKeyValue;
    /**
     * Last text shown on the resend button, rebuilt from the resend_otp_in_few_secs string with
     * the remaining seconds.
     */
    private String callString;
    /**
     * Only one timer is kept at a time: setCountDownTimer cancels the previous one before
     * replacing it, so two timers never update the button together.
     */
    private CountDownTimer countDownTimer;
    /**
     * Fills the PIN view with the "messagebody" extra of an incoming broadcast and goes straight
     * to token generation with that code, skipping the separate OTP-validation call.
     */
    private BroadcastReceiver updateMessagesBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Both checks are needed: hasExtra is true even when the stored value is null, and
                // setText with a null would then clear the view.
                if (intent.hasExtra("messagebody") && intent.getStringExtra("messagebody") != null) {
                    mPinView.setText(intent.getStringExtra("messagebody"));
                    createTokenGenerationPayload(getAppPreferences().getPhoneNum(VerifyOTPActivity.this), mPinView.getText().toString());
                }
            } catch (Exception e) {
                // Any failure here is only logged, so a malformed broadcast leaves the screen as
                // it was.
                Logger.error("BaseActivity", e.getLocalizedMessage());
            }
        }
    };
    /**
     * Milliseconds left on the resend countdown; onTick updates it so that onResume can restart
     * from what was left instead of from 30 seconds, e.g. a pause at 12000 ms resumes showing 12.
     */
    long remainingTime = 30000;
    /**
     * Set only on the login path when the user's consent is missing or differs in version from the
     * server's; the Firebase callbacks then open the terms screen instead of the home screen.
     */
    private boolean needToUpdateConsent = false;

    /**
     * Order matters here: the consent helpers must exist before getIntentData calls them, and
     * initViews must run first because getIntentData writes to the views it finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        jEmergencyContacts = new ArrayList<>();
        updateUserConsent = new UpdateUserConsent(this);
        mGetConsetns = new GetConsents(this);
        initViews();
        // On the signup path this also fires the signup request right away, so the progress dialog
        // can appear as soon as the screen opens.
        getIntentData();
        // The PIN is typed through the custom keypad, so the system keyboard is kept hidden.
        Utilities.hideSoftKeyboard(this, mPinView);
    }

    /**
     * fetches the data from the intent those we have set in the previous screen
     */

    private void getIntentData() {
        // The key picks the post-login destination in navigateToHomeScreen; when it is absent
        // loginKeyValue stays null and the default home screen is used.
        if ((getIntent() != null) && getIntent().hasExtra("loginintentkey")) {
            loginKeyValue = getIntent().getStringExtra("loginintentkey");
        }
        if (getIntent().hasExtra("fromsignup")) {
            // The signup object from the previous screen is sent at once; onSignupSuccess later
            // stores the returned mobile and user id that the validation and token requests read
            // from preferences.
            callSignupAPI((SignupUserRequest) getIntent().getSerializableExtra("signupobject"));
            // Starts with the consent passed in, so a consent exists even if the fetch below
            // fails; onConsentSuccess overwrites it with the first server consent.
            consentsResponse = (ConsentsResponse) getIntent().getSerializableExtra("consent");
            mGetConsetns.getConsentData(this);
            sign_sign_up_another.setText(" " + getString(R.string.signup_small) + " ");
            fromLogin = false;
        } else {
            fromLogin = true;
            sign_sign_up_another.setText(" " + getString(R.string.login_small) + " ");
            try {
                // Only the text is set here; the countdown itself is started in onResume from
                // remainingTime, which starts at 30000.
                callString = getString(R.string.resend_otp_in_few_secs, "30");
                mResendButton.setText(callString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both flows fetch the current server consent, because the login path compares its
            // version with the user's consent in onSuccess(UserDetailsResponse).
            mGetConsetns.getConsentData(this);
        }
    }

    /**
     * initiate all view operations, like finding ids and finding properties form custom views
     */

    private void initViews() {
        mPeltaliaKeyPadView = (PeltaliaKeyPadView) findViewById(R.id.otp_keypad);
        mPinView = (PinView) findViewById(R.id.otpPinView);
        mMobileSentTextMessage = (PeltaliaTextView) findViewById(R.id.verification_number);
        sign_sign_up_another = (TextView) findViewById(R.id.sign_sign_up_another);
        mResendButton = (Button) findViewById(R.id.resend_button);
        mVerifyButton = (Button) findViewById(R.id.verify_button);
        // The phone number must already be stored in preferences by the previous screen or by a
        // signup; a number starting with +91 is shown with a space after that prefix, e.g.
        // +911234567890 becomes +91 9876543210 style "+91 1234567890".
        String mobileOTPText = getAppPreferences().getPhoneNum(getApplicationContext());
        if (mobileOTPText.startsWith("+91")) {
            mobileOTPText = mobileOTPText.replaceFirst("\\+(91)", "+91 ");
        }
        mMobileSentTextMessage.setText(mobileOTPText);

        // Listeners are attached only after every view reference above has been found.
        initClickListeners();
    }

    /**
     * To register for activity all observable object and set listeners
     */

    private void initClickListeners() {
        // Verify click: the same dispatch as the keypad and IME paths, the "fromsignup" extra
        // choosing signup validation or login validation of the current PIN text.
        mVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utilities.isOnline(VerifyOTPActivity.this)) {
                    // The keypad submit is disabled before the request so it cannot be sent twice;
                    // each failure callback calls enableSubmit to allow a retry.
                    mPeltaliaKeyPadView.disableSubmit();
                    if (Utilities.isOnline(VerifyOTPActivity.this)) {
                        // signup otp
                        if (getIntent().hasExtra("fromsignup")) {

                            createvalidateOTPPayloadAndAPI(mPinView.getText().toString());


                        } else {

                            //login otp
                            createLoginValidateAuthOTPPayloadAndAPI(mPinView.getText().toString());

                        }

                    }


                }
            }
        });
        // In the login flow the user goes back to LoginActivity with CLEAR_TOP and the
        // "fromAnotherNumber" flag so another number can be entered; in the signup flow the
        // activity just closes, returning to the screen below it.
        sign_sign_up_another.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!getIntent().hasExtra("fromsignup")) {
                    Intent loginIntent = new Intent(VerifyOTPActivity.this, LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.putExtra("fromAnotherNumber", true);
                    startActivity(loginIntent);
                }
                finish();
            }
        });
        // Resend: signup asks the resend-OTP service using the names, email and mobile of the
        // serialized signup object; login repeats the login request for the stored number, which
        // sends a new code through callLoginAPI.
        mResendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utilities.isOnline(VerifyOTPActivity.this)) {
                    if (getIntent().hasExtra("fromsignup")) {
                        ProgressDialogUtils.showDialog(VerifyOTPActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
                        SignupUserRequest mSignupUserRequest = (SignupUserRequest) getIntent().getSerializableExtra("signupobject");
                        ResendOTPRequest jObject = new ResendOTPRequest();
                        jObject.setApplicationId("CITIZEN");
                        jObject.setMobile(mSignupUserRequest.getMobile());
                        jObject.setFirstname(mSignupUserRequest.getFirstname());
                        jObject.setLastname(mSignupUserRequest.getLastname());
                        jObject.setEmail(mSignupUserRequest.getEmail());
                        jObject.setTenantId("city.example");
                        JsonElement mRequestValue = new Gson().toJsonTree(jObject);
                        // The tenant id is passed both in the request body and as the first
                        // argument of the service call.
                        new ResendOTP(VerifyOTPActivity.this).ResendOTP("city.example", mRequestValue, new ResendOTPCallback() {
                            @Override
                            public void onResendSuccess(Response<ResponseBody> body) {
                                ProgressDialogUtils.dismissDialog();
                                // A successful reply shows the server's "message" field if the
                                // body parses, else a generic success toast; either way the
                                // countdown restarts from 30 seconds with the button disabled
                                // until onFinish enables it again.
                                if (body.isSuccessful()) {
                                    try {
                                        if (body.body() != null) {
                                            JSONObject mresponseObject = new JSONObject(body.body().string());
                                            Utilities.showToast(VerifyOTPActivity.this, mresponseObject.getString("message"));
                                        } else {
                                            Utilities.showToast(VerifyOTPActivity.this, "OTP sent successfully!");
                                        }
                                    } catch (Exception e) {
                                        // Reaching here means the HTTP call succeeded but its body
                                        // had no readable "message", so the OTP is still treated
                                        // as sent.
                                        Utilities.showToast(VerifyOTPActivity.this, "OTP sent successfully!");
                                    }
                                    remainingTime = 30000;
                                    callString = getString(R.string.resend_otp_in_few_secs, "" + remainingTime / 1000);
                                    mResendButton.setText("" + callString);
                                    mResendButton.setEnabled(false);
                                    // setCountDownTimer cancels any running timer first, so a
                                    // resend during an active countdown replaces it rather than
                                    // adding a second one.
                                    setCountDownTimer(remainingTime);
                                    countDownTimer.start();
                                } else if (body.errorBody() != null) {
                                    try {
                                        String responce = body.errorBody().string();
                                        Utilities.showToast(VerifyOTPActivity.this, ServiceHelper.handleServiceError(responce));
                                    } catch (Exception e) {
                                        Utilities.showToast(VerifyOTPActivity.this, "Resend OTP Failure!");
                                        e.printStackTrace();
                                    }
                                } else {
                                    Utilities.showToast(VerifyOTPActivity.this, "Resend OTP Failure!");
                                }
                            }

                            @Override
                            public void onResendFailure(String falureMessage) {
                                ProgressDialogUtils.dismissDialog();
                                Utilities.showToast(VerifyOTPActivity.this, falureMessage);
                            }
                        });
                    } else {
                        String mNumber = getAppPreferences().getPhoneNum(getApplicationContext());
                        createLoginPayload(mNumber);
                    }
                }
            }
        });
        // Keypad callbacks: keyValue edits the PIN one key at a time and keyClickFinished submits
        // it once at least 4 digits are present.
        mPeltaliaKeyPadView.setKeyPadListener(new PeltaliaKeyPadView.KeyPadListener() {
            @Override
            public void keyClickFinished() {
                // Four digits is the minimum accepted here; e.g. "123" shows the enter_valid_otp
                // toast and sends nothing, while "1234" sends at once if online.
                if ((mPinView.getText().toString().length() >= 4)) {
                    mVerifyButton.setEnabled(true);
                    mPeltaliaKeyPadView.disableSubmit();
                    if (Utilities.isOnline(VerifyOTPActivity.this)) {
                        //signup
                        if (getIntent().hasExtra("fromsignup")) {
                            createvalidateOTPPayloadAndAPI(mPinView.getText().toString());
                        } else {

                            //login
                            createLoginValidateAuthOTPPayloadAndAPI(mPinView.getText().toString());
                        }
                    }
                } else {
                    Utilities.showToast(VerifyOTPActivity.this, getString(R.string.enter_valid_otp));
                }
            }

            @Override
            public void keyValue(String value) {
                // The keypad reports its delete key as the string "clear"; every other value is
                // appended as typed.
                if ("clear".equals(value)) {
                    clearPinView();
                } else {
                    enterTextInPinView(value);
                }
            }
        });
        mPinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Utilities.hideSoftKeyboard(VerifyOTPActivity.this, mPinView);
            }
        });
        // Only onTextChanged reacts: it enables Verify once the text reaches 4 characters, whether
        // it came from the keypad, the SMS broadcast or setText, but it never disables it again;
        // clearPinView and enterTextInPinView handle that.
        mPinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPinView.getText().toString().length() >= 4) {
                    mVerifyButton.setEnabled(true);
                    mPeltaliaKeyPadView.disableSubmit();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // IME Done with 4 or more characters sends the same request as the Verify button; Done is
        // consumed even when the code is too short, so the keyboard action does nothing further.
        mPinView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if ((mPinView.getText().toString().length() >= 4)) {
                        mVerifyButton.setEnabled(true);
                        mPeltaliaKeyPadView.disableSubmit();
                        if (Utilities.isOnline(VerifyOTPActivity.this)) {
                            //signup
                            if (getIntent().hasExtra("fromsignup")) {
                                createvalidateOTPPayloadAndAPI(mPinView.getText().toString());
                            } else {

                                //login
                                createLoginValidateAuthOTPPayloadAndAPI(mPinView.getText().toString());
                            }
                        }

                    }
                    return true;
                }
                // Other editor actions are left to the default handling.
                return false;
            }
        });
    }

    /**
     * Set CounterDown timer for resend pin
     *
     * @param millis
     */

    private void setCountDownTimer(long millis) {
        // Cancelling first keeps a single active timer, since this is called from onResume and
        // from each resend success.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every second for the given duration; onTick stores what is left so that a pause
        // and resume can continue from it.
        countDownTimer = new CountDownTimer(millis, 1000) {

            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;
                // Whole seconds by integer division, e.g. 29500 ms shows 29.
                callString = getString(R.string.resend_otp_in_few_secs, "" + remainingTime / 1000);
                mResendButton.setText("" + callString);
            }

            public void onFinish() {

                // Only the end of the countdown enables resend, so the button stays disabled for
                // the full duration after each resend.
                mResendButton.setEnabled(true);
                mResendButton.setText(getString(R.string.resend_otp));

            }
        };
    }

    /**
     * Starts the countdown every time the screen is shown, from remainingTime, which onTick keeps
     * up to date and onPause freezes.
     */
    @Override
    protected void onResume() {
        try {
            setCountDownTimer(remainingTime);
            countDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cancelling stops onTick, so remainingTime keeps the value it had when the screen left
        // the foreground.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onPause();
    }


    /**
     * This method to builds request for signup
     *
     * @param userRequest
     */
    private void callSignupAPI(SignupUserRequest userRequest) {
        // The dialog is dismissed in onSignupSuccess or onSignupFailure, the callbacks this
        // request reports to.
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        JsonElement mRequestValue = new Gson().toJsonTree(userRequest);
        new SignupUser(this).createNewUser(mRequestValue, this);
    }


    /**
     * This method to builds request for validate OTP(sign up)
     */
    private void createvalidateOTPPayloadAndAPI(String mPinText) {
        // The mobile number is read from preferences, which onSignupSuccess fills with the number
        // returned by the signup service.
        SignupValidateOTPRequest jObject = new SignupValidateOTPRequest();
        jObject.setApplicationId("CITIZEN");
        jObject.setTenantId("city.example");
        String mobile = getAppPreferences().getPhoneNum(getApplicationContext());
        // With ENABLE_ENCRYPTION the mobile and PIN are sent as Base64 of their UTF-8 bytes, e.g.
        // "1234" becomes "MTIzNA=="; NO_WRAP keeps line breaks out of the value, and if encoding
        // throws the plain text is sent.
        if (BuildConfig.ENABLE_ENCRYPTION) {
            try {
                jObject.setMobile(android.util.Base64.encodeToString(mobile.getBytes("UTF-8"), android.util.Base64.NO_WRAP));
            } catch (Exception e) {
                jObject.setMobile(mobile);
            }
        } else {
            jObject.setMobile(mobile);
        }
        // Names and email come again from the serialized signup object of the launching intent, so
        // this path needs the "signupobject" extra.
        jObject.setFirstname(((SignupUserRequest) getIntent().getSerializableExtra("signupobject")).getFirstname());
        jObject.setLastname(((SignupUserRequest) getIntent().getSerializableExtra("signupobject")).getLastname());
        jObject.setEmail(((SignupUserRequest) getIntent().getSerializableExtra("signupobject")).getEmail());
        if (BuildConfig.ENABLE_ENCRYPTION) {
            try {
                jObject.setPin(android.util.Base64.encodeToString(mPinText.getBytes("UTF-8"), android.util.Base64.NO_WRAP));
            } catch (Exception e) {
                jObject.setPin(mPinText);
            }
        } else {
            jObject.setPin(mPinText);
        }
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimaryDark));
        JsonElement mRequestValue = new Gson().toJsonTree(jObject);
        // Replies arrive at onSignupverifyOTPSuccess, which continues to token generation, or at
        // onSignupVerifyOTPFailure, which re-enables the keypad.
        new SignupValidateOTP(this).ValidateSignupOTP(mRequestValue, this);
    }

    /**
     * This method to builds request for generate token
     *
     * @param tokenGenerationRequest
     */
    private void callTokenGenerationAPI(TokenGenerationRequest tokenGenerationRequest) {
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        JsonElement mRequestValue = new Gson().toJsonTree(tokenGenerationRequest);
        // The reply arrives at onSuccess(TokenGenerationResponse), or at the shared
        // onFailure(String).
        new TokenGeneration(this).generateToken(mRequestValue, this);
    }


    /**
     * This method to builds request for register FCM device token
     *
     * @param tokenRequest update request class
     * @param from         from which first app we have registered the device id for push notification
     */
    private void callRegFCMTokenAPI(RegistrationTokenRequest tokenRequest, String from) {
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        JsonElement mRequestValue = new Gson().toJsonTree(tokenRequest);
        // The "from" tag is handed back unchanged to onSuccess(RegistrationTokenResponse, String);
        // both "CITIZEN" and "CFOG" registrations then go on to Firebase token generation.
        new RegFCMDeviceToken(this).createFCMToken(mRequestValue, from, this);
    }


    /**
     * Builds the login request for the given number, which sends the OTP again (login)
     *
     * @param mobileNum
     */
    private void createLoginPayload(String mobileNum) {
        LoginUserRequest jObject = new LoginUserRequest();
        jObject.setTenantId("city.example");
        jObject.setMobile(mobileNum);
        jObject.setApplicationId("CITIZEN");
        // The same login request that started the flow is sent again, and callLoginAPI restarts
        // the countdown when it succeeds.
        callLoginAPI(jObject);

    }

    /**
     * This method to build request for login (which we will send as a json)
     *
     * @param lRequest
     */
    private void callLoginAPI(LoginUserRequest lRequest) {
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        JsonElement jsonValue = new Gson().toJsonTree(lRequest);
        LoginUser login = new LoginUser(this);
        login.login(jsonValue, new LoginApiCallback() {
            @Override
            public void onSuccess(LoginUserResponse response) {
                ProgressDialogUtils.dismissDialog();
                // Appending "" turns a null message into the text "null" instead of passing null
                // to the toast.
                Utilities.showToast(VerifyOTPActivity.this, response.getMessage() + "");
                // Same reset as a signup resend: 30 seconds, button disabled until the new timer's
                // onFinish.
                remainingTime = 30000;
                callString = getString(R.string.resend_otp_in_few_secs, "" + remainingTime / 1000);
                mResendButton.setText("" + callString);
                mResendButton.setEnabled(false);
                setCountDownTimer(remainingTime);
                countDownTimer.start();
            }

            @Override
            public void onFailure(String response) {
                ProgressDialogUtils.dismissDialog();
                Utilities.showToast(VerifyOTPActivity.this, response);
            }
        });
    }

    /**
     * Clear the text entered via numpad
     */
    private void clearPinView() {
        if (mPinView != null) {
            // Removes the last character, e.g. "1234" becomes "123" and Verify is disabled again
            // because fewer than 4 remain.
            String mPasswordText = replaceCharAt(mPinView.getText().toString(), mPinView.getText().length());
            mPinView.setText(mPasswordText);
            if (mPasswordText != null && mPasswordText.length() < 4) {
                mVerifyButton.setEnabled(false);
            } else {
                mVerifyButton.setEnabled(true);
            }
        }
    }

    /**
     * replace / clear a character from the text provided
     *
     * @param _text
     * @return new value
     */
    private String replaceCharAt(String _text, int length) {
        // Returns the text without its last character, using the given length as the end bound;
        // empty input returns an empty string, so clearing an empty PIN does nothing.
        String _text1 = "";
        if (_text.length() > 0) {
            int length1 = length - 1;
            _text1 = _text.substring(0, length1);
        }
        _text = _text1 + "";
        return _text;
    }

    /**
     * adding text to existing text( it will add to the last)
     *
     * @param _pressedKey
     */
    private void enterTextInPinView(String _pressedKey) {
        if (mPinView != null) {
            String mPasswordText = mPinView.getText().toString();
            // No length limit is applied here, so the PIN view itself governs how many digits it
            // shows.
            mPasswordText = mPasswordText.concat(_pressedKey);
            mPinView.setText(mPasswordText);
            // Verify is enabled only at 4 or more characters, matching the check in
            // keyClickFinished.
            if (mPasswordText != null && mPasswordText.length() < 4) {
                mVerifyButton.setEnabled(false);
            } else {
                mVerifyButton.setEnabled(true);
            }
        }
    }

    /**
     * Failure handler shared by the callbacks that report through onFailure(String): server texts
     * that mean a wrong code are replaced by one fixed message, any other text is shown as it is,
     * and the keypad submit is enabled again for a retry.
     */
    @Override
    public void onFailure(final String userdata) {
        ProgressDialogUtils.dismissDialog();
        // Matching is by substring and case-sensitive, so a phrase with different capitals is
        // shown as the raw server text.
        if (userdata != null && userdata.length() > 0 && userdata.contains("Provided Authorization Grant is invalid") ||
                userdata != null && userdata.length() > 0 && userdata.contains("Invalid OTP or No user found")) {
            Utilities.showToast(this, "Incorrect OTP!! Please enter valid OTP.");
        } else {
            Utilities.showToast(this, userdata);
        }
        mPeltaliaKeyPadView.enableSubmit();
    }

    /**
     * Stores the access and refresh tokens before the user-details request, which depends on them
     * being in preferences.
     */
    @Override
    public void onSuccess(TokenGenerationResponse tkResponse) {
        ProgressDialogUtils.dismissDialog();
        getAppPreferences().setToken(getApplicationContext(), tkResponse.getAccesstoken());
        getAppPreferences().setRefreshToken(getApplicationContext(), tkResponse.getRefreshToken());
        getUserDetailsAPI();
    }

    /**
     * A non-null reply continues to Firebase token generation; a null one only shows a toast and
     * the chain stops on this screen.
     */
    @Override
    public void onSuccess(RegistrationTokenResponse tkResponse, String from) {
        ProgressDialogUtils.dismissDialog();
        if (tkResponse != null) {
            generateFirebaseToken();
        } else {
            Utilities.showToast(getApplicationContext(), "FCM Reg Token Failed");
        }
    }


    /**
     * Registration failure does not stop login: the chain continues to Firebase token generation
     * just as on success.
     */
    @Override
    public void onRegFCMFailure(final String code, final String userdata) {
        //need to generate firebase token here
        generateFirebaseToken();
        ProgressDialogUtils.dismissDialog();
    }

    /**
     * Requests a Firebase token using the stored access token
     */

    private void generateFirebaseToken() {
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        FirebaseTokenGeneration generateToken = new FirebaseTokenGeneration(this);
        // Uses the access token stored by onSuccess(TokenGenerationResponse) as a Bearer header,
        // so it must run after token generation.
        generateToken.generateFirebaseToken("Bearer " + getAppPreferences().getToken(getApplicationContext()), this);
    }


    /*
     * Request to get user details
     * */
    private void getUserDetailsAPI() {
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        GetUserDetails jusrData = new GetUserDetails(this);
        // The reply arrives at onSuccess(UserDetailsResponse), which decides between a consent
        // update and device registration.
        jusrData.getUserData(this);

    }


    /**
     * Keeps the first consent returned by the server
     *
     * @param consents
     */
    @Override
    public void onConsentSuccess(List<ConsentsResponse> consents) {
        // Only the first consent in the list is kept; an empty or null list leaves the previous
        // value, the one from the intent in the signup flow.
        if (consents != null && consents.size() > 0) {
            consentsResponse = consents.get(0);
        }
        ProgressDialogUtils.dismissDialog();
    }

    @Override
    public void onConsentFailure(String msg) {
        ProgressDialogUtils.dismissDialog();
        Utilities.showToast(this, msg);

    }

    /*
       * Request to Update User Consent
       * */
    private void callUpdateUserVolleyRequest(UserDetailsResponse userDetailsResponse, UpdateConsentRequest jObject) {
        // Sends the update for the fetched user's id; the reply arrives at
        // onUpdateUserConsentSuccess or onUpdateUserConsentFailure.
        updateUserConsent.getConsentData(this, userDetailsResponse.getUserId(), jObject);
    }

    @Override
    public void onUpdateUserConsentSuccess(UserDetailsResponse obj) {
        // The accepted consent id replaces the one stored from the user details, then the chain
        // continues.
        getAppPreferences().setStringValue(getApplicationContext(), "com.peltalia.mycity.utils.itanagar.com.credetentials.consentid", consentsResponse.getId());
        createRegisterFCMNotiPayload();
    }

    @Override
    public void onUpdateUserConsentFailure(String msg) {
        // A failed consent update still lets login continue to device registration.
        createRegisterFCMNotiPayload();
    }

    /**
     * Stores the fetched user details and updates the user consent when needed
     */

    @Override
    public void onSuccess(UserDetailsResponse userDetailsResponse) {
        // Copies the profile into preferences, then picks the next step: consent update or device
        // registration.
        ProgressDialogUtils.dismissDialog();
        if (userDetailsResponse != null) {
            this.userDetailsResponse = userDetailsResponse;
            // Cleared before refilling so that a second call does not keep the previous contacts.
            jEmergencyContacts.clear();
            getAppPreferences().setUDProfilePic(getApplicationContext(), userDetailsResponse.getProfilePic());
            getAppPreferences().setUDRole(getApplicationContext(), userDetailsResponse.getRoleId());
            getAppPreferences().setUDUserID(getApplicationContext(), userDetailsResponse.getUserId());
            getAppPreferences().setUDUserName(getApplicationContext(), userDetailsResponse.getUsername());
            getAppPreferences().setUDFirstName(getApplicationContext(), userDetailsResponse.getFirstname());
            getAppPreferences().setUDLastName(getApplicationContext(), userDetailsResponse.getLastname());
            // trim() is applied only to this copy of the first name; the plain first name is
            // stored just above.
            getAppPreferences().setName(getApplicationContext(), userDetailsResponse.getFirstname().trim());
            getAppPreferences().setUDEmail(getApplicationContext(), userDetailsResponse.getEmail());
            getAppPreferences().setUDMobileNumber(getApplicationContext(), userDetailsResponse.getMobile());
            // The entered OTP is stored in preferences as the user's password value.
            getAppPreferences().setUDUserPassword(getApplicationContext(), mPinView.getText().toString());
            jPhysicalHomeAddress = userDetailsResponse.getPhysicalHomeAddress();
            if (jPhysicalHomeAddress != null) {
                getAppPreferences().setUDHomeLocation(getApplicationContext(), jPhysicalHomeAddress.getLocation());
                getAppPreferences().setUDHomeLandmark(getApplicationContext(), jPhysicalHomeAddress.getLandmark());
                getAppPreferences().setUDHomePincode(getApplicationContext(), jPhysicalHomeAddress.getPincode());
                // A second copy of the address is stored as an object of the utils package so
                // other modules can read it whole.
                com.peltalia.mycity.utils.PhysicalHomeAddress physicalHomeAddress = new com.peltalia.mycity.utils.PhysicalHomeAddress();
                physicalHomeAddress.setLocation(jPhysicalHomeAddress.getLocation());
                physicalHomeAddress.setLandmark(jPhysicalHomeAddress.getLandmark());
                physicalHomeAddress.setPincode(jPhysicalHomeAddress.getPincode());
                getAppPreferences().setUDPhysicalHomeAddress(getApplicationContext(), physicalHomeAddress);
            }

            Location jLocation = userDetailsResponse.getLocation();
            jGeoHomeAddress = userDetailsResponse.getGeoHomeAddress();
            // Coordinates are read in [longitude, latitude] order: index 1 is stored as latitude
            // and index 0 as longitude, and fewer than 2 entries stores nothing.
            if (jGeoHomeAddress != null && jGeoHomeAddress.getCoordinates() != null && jGeoHomeAddress.getCoordinates().size() > 1) {
                getAppPreferences().setUDHomeLatitude(getApplicationContext(), jGeoHomeAddress.getCoordinates().get(1).toString());
                getAppPreferences().setUDHomeLongitude(getApplicationContext(), jGeoHomeAddress.getCoordinates().get(0).toString());
            }

            // The address is saved as "location;landmark;pincode", e.g. "Main Road;Near
            // Park;123456"; without a location the plain address field is used, and when both are
            // missing nothing is written.
            if ((userDetailsResponse.getPhysicalHomeAddress() != null) && (userDetailsResponse.getPhysicalHomeAddress().getLocation() != null)) {
                this.getAppPreferences().setUDAddress(this.getApplicationContext(), userDetailsResponse.getPhysicalHomeAddress().getLocation() + ";" + userDetailsResponse.getPhysicalHomeAddress().getLandmark() + ";" + userDetailsResponse.getPhysicalHomeAddress().getPincode());
            } else if (userDetailsResponse.getAddress() != null) {
                this.getAppPreferences().setUDAddress(this.getApplicationContext(), userDetailsResponse.getAddress());
            }

            if ((userDetailsResponse.getGeoHomeAddress() != null) && (userDetailsResponse.getGeoHomeAddress().getCoordinates() != null) && (userDetailsResponse.getGeoHomeAddress().getCoordinates().size() > 1)) {
                getAppPreferences().setUDLatitude(getApplicationContext(), userDetailsResponse.getGeoHomeAddress().getCoordinates().get(1).toString());
                getAppPreferences().setUDLongitude(getApplicationContext(), userDetailsResponse.getGeoHomeAddress().getCoordinates().get(0).toString());
            } else if ((userDetailsResponse.getLocation() != null) && (userDetailsResponse.getLocation().getCoordinates() != null) && (userDetailsResponse.getLocation().getCoordinates().size() > 0)) {
                // Falls back to the user's Location coordinates in the same [longitude, latitude]
                // order when no home geo address is present.
                getAppPreferences().setUDLatitude(getApplicationContext(), userDetailsResponse.getLocation().getCoordinates().get(1).toString());
                getAppPreferences().setUDLongitude(getApplicationContext(), userDetailsResponse.getLocation().getCoordinates().get(0).toString());
            }

            if (userDetailsResponse.getEmergencyContacts() != null) {
                jEmergencyContacts.addAll(userDetailsResponse.getEmergencyContacts());
                getAppPreferences().setUDEmergencyContacts(getApplicationContext(), jEmergencyContacts);
            }
            // Stores the consent id the user has on the server; onUpdateUserConsentSuccess
            // replaces it if a new consent is accepted.
            getAppPreferences().setStringValue(getApplicationContext(), "com.peltalia.mycity.utils.itanagar.com.credetentials.consentid", userDetailsResponse.getConsentId());
            // In the signup flow the fetched consent is always recorded for the new user;
            // needToUpdateConsent stays false, so this flow ends on the home screen and not on the
            // terms screen.
            if (getIntent().hasExtra("fromsignup") && consentsResponse != null) {
                UpdateConsentRequest jObject = new UpdateConsentRequest();
                jObject.setConsentId(consentsResponse.getId());
                jObject.setRoleId(getAppPreferences().getUDRole(getApplicationContext()));
                jObject.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
                jObject.setAddress(getAppPreferences().getUDAddress(getApplicationContext()));
                jObject.setFirstname(getAppPreferences().getUDFirstName(getApplicationContext()));
                jObject.setLastname(getAppPreferences().getUDLastName(getApplicationContext()));
                jObject.setUsername(getAppPreferences().getUDuserName(getApplicationContext()));
                jObject.setEmail(getAppPreferences().getUDEmail(getApplicationContext()));
                jObject.setMobile(getAppPreferences().getPhoneNum(getApplicationContext()));
                jObject.setImageUrl("");
                callUpdateUserVolleyRequest(userDetailsResponse, jObject);
            } else {
                // Registration goes ahead directly when no server consent is known, or when the
                // user has a consent of the same version; otherwise the consent is updated, e.g.
                // server version 2 against user version 1, or a user with no consent.
                if ((consentsResponse == null || userDetailsResponse.getConsent() == null
                        || consentsResponse.getVersion() == userDetailsResponse.getConsent().getVersion())
                        && (userDetailsResponse.getConsent() != null || consentsResponse == null)) {
                    createRegisterFCMNotiPayload();
                } else {
                    // Makes the later Firebase callbacks open the terms screen instead of the home
                    // screen.
                    needToUpdateConsent = true;
                    UpdateConsentRequest jObject = new UpdateConsentRequest();
                    jObject.setConsentId(consentsResponse.getId());
                    jObject.setRoleId(getAppPreferences().getUDRole(getApplicationContext()));
                    jObject.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
                    jObject.setAddress(getAppPreferences().getUDAddress(getApplicationContext()));
                    jObject.setFirstname(getAppPreferences().getUDFirstName(getApplicationContext()));
                    jObject.setLastname(getAppPreferences().getUDLastName(getApplicationContext()));
                    jObject.setUsername(getAppPreferences().getUDuserName(getApplicationContext()));
                    jObject.setEmail(getAppPreferences().getUDEmail(getApplicationContext()));
                    jObject.setMobile(getAppPreferences().getPhoneNum(getApplicationContext()));
                    jObject.setImageUrl("");
                    callUpdateUserVolleyRequest(userDetailsResponse, jObject);
                }
            }
        } else {
            // Without user details the consent step is skipped and login continues to device
            // registration.
            createRegisterFCMNotiPayload();
        }
    }


    /**
     * This method to build request for registration of device id uploaded from android phone
     */
    private void createRegisterFCMNotiPayload() {
        RegistrationTokenRequest mFirebaseUpdateTokenRequest = new RegistrationTokenRequest();
        // Ties the device to the logged-in user id stored from the user details, with the push
        // token read from preferences.
        mFirebaseUpdateTokenRequest.setDeviceId(Utilities.getDeviceId(getApplicationContext()));
        mFirebaseUpdateTokenRequest.setDeviceToken(getAppPreferences().getGCMID(getApplicationContext()));
        mFirebaseUpdateTokenRequest.setUserId(getAppPreferences().getUDuserID(this));
        mFirebaseUpdateTokenRequest.setOsType("ANDROID");
        mFirebaseUpdateTokenRequest.setAppId("CITIZEN");
        mFirebaseUpdateTokenRequest.setTenantId("city.example");
        // "CITIZEN" comes back as the from value in onSuccess(RegistrationTokenResponse, String).
        callRegFCMTokenAPI(mFirebaseUpdateTokenRequest, "CITIZEN");
    }

    /**
     * Even without a Firebase token the user is taken on: to the terms screen when a consent
     * update was needed and details exist, otherwise to the home screen.
     */
    @Override
    public void onFirebaseFailure(String userdata) {
        ProgressDialogUtils.dismissDialog();
        if (needToUpdateConsent && userDetailsResponse != null) {
            navigateToTermsScreen(userDetailsResponse.getUserId());
        } else {
            navigateToHomeScreen(loginKeyValue);
        }
        // Re-enables the keypad submit in case this activity is still on screen after navigation.
        mPeltaliaKeyPadView.enableSubmit();
    }


    /**
     * This method to build request for registration of device id uploaded from android phone for cfog
     *
     * @param mobileNumber to update the token
     */
    private void createCFOGFirebaseTokenPayload(String mobileNumber, Context context, CFogResponse cFogResponse) {
        RegistrationTokenRequest mFirebaseUpdateTokenRequest = new RegistrationTokenRequest();
        mFirebaseUpdateTokenRequest.setDeviceId(Utilities.getDeviceId(context.getApplicationContext()));
        mFirebaseUpdateTokenRequest.setDeviceToken(new AppPreferences().getGCMID(context.getApplicationContext()));
        // The mobile number is used as the user id, with its own app id so this registration is
        // kept apart from the citizen one.
        mFirebaseUpdateTokenRequest.setUserId(mobileNumber);
        mFirebaseUpdateTokenRequest.setOsType("ANDROID");
        mFirebaseUpdateTokenRequest.setAppId("CITIZEN-CFOG");
        mFirebaseUpdateTokenRequest.setTenantId("city.example");
        // Reported through the same registration callbacks as the citizen registration, so it also
        // leads to Firebase token generation and navigation.
        callRegFCMTokenAPI(mFirebaseUpdateTokenRequest, "CFOG");
    }

    /**
     * Intent {@link #navigateToHomeScreen(String)}  to send to the particular activity based on their intent we got from
     * the app and it will navigate to the same activity from where we came to login.
     */

    private void navigateToHomeScreen(String mAppName) {
        try {
            // Logged-in is recorded before any navigation, so it holds even when the target class
            // cannot be found.
            getAppPreferences().setIsUserAlreadyLoggedIn(getApplicationContext(), true);
            // Each key maps to an activity loaded by class name through reflection; a name not
            // found throws ClassNotFoundException, which is only printed, so this screen stays
            // open.
            if ((mAppName != null) && mAppName.equalsIgnoreCase("from_video_police")) {
                Intent mIntent = new Intent(this, Class.forName("com.peltalia.mycity.view.ui.videocapture.VideoCaptureAppActivity"));
                mIntent.putExtra("isFromLogin", true);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntent);
            } else if ((mAppName != null) && mAppName.equalsIgnoreCase("from_my_complaints")) {
                Intent mIntent = new Intent(this,
                        Class.forName("com.peltalia.grievances.activities.ComplaintsDashboardActivity"));
                mIntent.putExtra("isFromLogin", true);
                // The "forward_type" extra from the launching intent is passed on as "title" for
                // the complaint-style targets.
                mIntent.putExtra("title", getIntent().getStringExtra("forward_type"));
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntent);
            } else if ((mAppName != null) && mAppName.equalsIgnoreCase("from_my_movement_pass")) {
                Intent mIntent = new Intent(this,
                        Class.forName("com.peltalia.mycity.gurugramcomplaints.activity.MomentPassDashboardActivity"));
                mIntent.putExtra("isFromLogin", true);
                mIntent.putExtra("title", getIntent().getStringExtra("forward_type"));
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntent);
            } else if ((mAppName != null) && mAppName.equalsIgnoreCase("from_swm_complaints")) {
                Intent mIntent = new Intent(this,
                        Class.forName("com.peltalia.gurugramsmartsolutions.activity.SWMComplaintsActivity"));
                mIntent.putExtra("isFromLogin", true);
                mIntent.putExtra("title", getIntent().getStringExtra("forward_type"));
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntent);
            } else if ((mAppName != null) && mAppName.equalsIgnoreCase("from_add_complaints")) {
                Intent mIntent = new Intent(this,
                        Class.forName("com.peltalia.grievances.activities.PushEventActivity"));
                mIntent.putExtra("isFromLogin", true);
                mIntent.putExtra("title", getIntent().getStringExtra("forward_type"));
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntent);
            } else if ((mAppName != null) && mAppName.equalsIgnoreCase("from_feedback")) {
                Intent mIntent = new Intent(this,
                        Class.forName("com.peltalia.mycity.view.ui.FeedbackActivity"));
                mIntent.putExtra("isFromLogin", true);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntent);
                // The feedback target closes this screen without a transition animation and
                // returns early, skipping the shared finish below.
                finish();
                overridePendingTransition(0, 0);
                return;
            } else if ((mAppName != null) && mAppName.equalsIgnoreCase("from_transport")) {
                Intent mIntent = new Intent(this, Class.forName("com.peltalia.mycity.transport.view.ui.TransportAppActivity"));
                mIntent.putExtra("isFromLogin", true);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntent);
            } else if ((mAppName != null) && mAppName.equalsIgnoreCase("from_group")) {
                Intent mIntent = new Intent(this, Class.forName("com.peltalia.mycity.view.ui.GroupsAppActivity"));
                mIntent.putExtra("isFromLogin", true);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntent);
            } else if ((mAppName != null) && mAppName.equalsIgnoreCase("from_notification")) {
                Intent mIntent = new Intent(this, Class.forName("com.peltalia.mycity.view.ui.NotificationsAppActivity"));
                mIntent.putExtra("isFromLogin", true);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntent);
            } else if ((mAppName != null) && mAppName.equalsIgnoreCase("from_cfog")) {
                Intent mIntent = new Intent(this, Class.forName("com.peltalia.mycity.cfog.view.ui.cFogDashboardActivity"));
                mIntent.putExtra("isFromLogin", true);
                mIntent.putExtra("type", getIntent().getStringExtra("forward_type"));
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntent);
            } else if ((mAppName != null) && mAppName.equalsIgnoreCase("dynamicCOntent")) {
                // The target class is named by the "className" extra, and all extras of the
                // launching intent are copied to it.
                Intent intent = getIntent();
                Intent mIntent = new Intent(this,
                        Class.forName(intent.getStringExtra("className")));
                mIntent.putExtra("isFromLogin", true);
                mIntent.putExtras(intent);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntent);
            } else {
                // The default target starts a new task with CLEAR_TOP, and finishAffinity closes
                // every activity of this task so back does not return to login.
                Intent mIntent = new Intent(this, Class.forName("com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity"));
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finishAffinity();
                return;
            }
            // Every branch that does not return early comes here, so the OTP screen is removed
            // from the back stack after opening its target.
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field is stored in its own try so a missing user or role object skips only that field;
     * then the mobile number stored from the user details is registered for push with the "CFOG"
     * tag.
     */
    @Override
    public void onCFOGLoginSuccess(CFogResponse cFogResponse) {
        if (cFogResponse != null) {
            getAppPreferences().setIscFogUserAlreadyLoggedIn(this, true);
            try {
                getAppPreferences().setcFogToken(this, cFogResponse.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAppPreferences().setcFogEmail(this, cFogResponse.getUser().getEmail());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAppPreferences().setcFogID(this, cFogResponse.getUser().getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAppPreferences().setcFogName(this, cFogResponse.getUser().getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAppPreferences().setcFogPhone(this, cFogResponse.getUser().getPhone());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAppPreferences().setcFogRoleId(this, cFogResponse.getRole().getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getAppPreferences().setcFogRoleName(this, cFogResponse.getRole().getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            createCFOGFirebaseTokenPayload(getAppPreferences().getUDMobileNumber(this), this, cFogResponse);
        }
    }

    @Override
    public void onCFOGLoginFailure(String userdata) {
        // A null failure message shows nothing.
        if (userdata != null) {
            Utilities.showToast(this, userdata);
        }
    }


    private void callcFogLoginApi(String phnNumber, String password, String appID){
        CFOGLogin cfogLogin = new CFOGLogin(this);
        // The login identifier is the phone number plus "@" plus CFOGConstants.cFOGSuffix, sent
        // next to the phone number itself.
        cfogLogin.checkAndLoginUser(this, phnNumber, password,appID,phnNumber+"@"+new CFOGConstants().cFOGSuffix);
    }

    /*
     * Navigate to Terms screen
     *
     * @param UserId
     * */
    private void navigateToTermsScreen(String UserId) {
        // Passes the user id and server consent so the terms screen can record acceptance, keeping
        // the login key for navigation afterwards.
        Intent mIntent = new Intent(this, TermsActivity.class);
        mIntent.putExtra("userid", UserId);
        mIntent.putExtra("consent", consentsResponse);
        mIntent.putExtra("fromlogin", true);
        mIntent.putExtra("title", getIntent().getStringExtra("forward_type"));
        // Copying the launching extras after the puts above lets any of them with the same key
        // replace userid, consent, fromlogin or title; loginintentkey is written last so it always
        // holds loginKeyValue.
        mIntent.putExtras(getIntent());
        mIntent.putExtra("loginintentkey", loginKeyValue);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(mIntent);
        finish();
    }

    /**
     * @{#CheckPermissions} to check permission for READ_SMS, RECEIVE_SMS
     */
    public void CheckPermissions() {
        // When either SMS permission is missing, both are requested together with request code
        // 100; when both are already granted no request is made.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.RECEIVE_SMS)
                == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_SMS)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.RECEIVE_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                CheckPermissions();
            }
        } else {
            ActivityCompat.requestPermissions(VerifyOTPActivity.this,
                    new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 100);
        }
    }


    /**
     * Cancelling in onStop as well as onPause stops the countdown in every way the screen can
     * leave the foreground.
     */
    @Override
    protected void onStop() {
        try {
            if (countDownTimer != null)
                countDownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * A non-null reply goes on to token generation with the PIN still shown, which becomes the
     * password of the token request.
     */
    @Override
    public void onLoginValidateAuthOTPSuccess(LoginValidateAuthOTPResponse response) {
        if (response != null) {
            createTokenGenerationPayload(getAppPreferences().getPhoneNum(VerifyOTPActivity.this), mPinView.getText().toString());
        }
    }

    @Override
    public void onLoginValidateAuthOTPFailure(String message) {
        ProgressDialogUtils.dismissDialog();
        // The first phrase must match the whole message ignoring case, the others are substring
        // matches, and any message containing "Invalid OTP" gets the fixed text.
        if (message != null && message.length() > 0 && message.equalsIgnoreCase("Provided Authorization Grant is invalid") ||
                message != null && message.length() > 0 && message.contains("Invalid OTP or no user found") ||
                message != null && message.length() > 0 && message.contains("Invalid OTP")) {
            Utilities.showToast(this, "Incorrect OTP!! Please enter valid OTP.");
        } else {
            Utilities.showToast(this, message);
        }
        // Re-enables submit so the user can correct the code and send again.
        mPeltaliaKeyPadView.enableSubmit();
    }

    /**
     * This method to builds request for validate OTP(login)
     */
    private void createLoginValidateAuthOTPPayloadAndAPI(String mPinText) {
        LoginValidateAuthOTPRequest jObject = new LoginValidateAuthOTPRequest();
        jObject.setApplicationId("CITIZEN");
        // Like the signup path, this reads the phone number stored in preferences, here set by the
        // login screen before this one opens.
        String mobile = getAppPreferences().getPhoneNum(VerifyOTPActivity.this);
        if (BuildConfig.ENABLE_ENCRYPTION) {
            try {
                jObject.setMobile(android.util.Base64.encodeToString(mobile.getBytes("UTF-8"), android.util.Base64.NO_WRAP));
            } catch (Exception e) {
                jObject.setMobile(mobile);
            }
        } else {
            jObject.setMobile(mobile);
        }
        if (BuildConfig.ENABLE_ENCRYPTION) {
            try {
                jObject.setOtp(android.util.Base64.encodeToString(mPinText.getBytes("UTF-8"), android.util.Base64.NO_WRAP));
            } catch (Exception e) {
                jObject.setOtp(mPinText);
            }
        } else {
            jObject.setOtp(mPinText);
        }
        // The login validation request carries no names or email, only application, mobile, OTP
        // and tenant.
        jObject.setTenantId("city.example");
        ProgressDialogUtils.showDialog(VerifyOTPActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        JsonElement mRequestValue = new Gson().toJsonTree(jObject);
        // Replies arrive at onLoginValidateAuthOTPSuccess or onLoginValidateAuthOTPFailure.
        new LoginValidateAuthOTP(this).LoginValidateAuthOTP(mRequestValue, this);
    }

    @Override
    public void onSignupverifyOTPSuccess(SignupValidateOTPResponse response) {
        if (response != null) {
            // Role and user id of the validated signup are stored before the token request; a null
            // response only closes the progress dialog.
            getAppPreferences().setRoleIdFromVOTP(this, response.getRoleId().toString());
            getAppPreferences().setUserIdFromVOTP(this, response.getUserId().toString());
            createTokenGenerationPayload(response.getMobile(), mPinView.getText().toString());
        } else {
            ProgressDialogUtils.dismissDialog();
        }
    }


    /**
     * Builds the grant of type "mobile" with the OTP as password, so a token can be issued only
     * while that code is still accepted.
     */
    private void createTokenGenerationPayload(String mobile, String mPinText) {
        TokenGenerationRequest tRequest = new TokenGenerationRequest();
        tRequest.setGrantType("mobile");
        // The username is the phone number held in preferences, not the mobile argument passed in.
        tRequest.setUsername(getAppPreferences().getPhoneNum(VerifyOTPActivity.this));
        // Same Base64 rule as the validation requests: encoded when ENABLE_ENCRYPTION is on, plain
        // text if encoding throws.
        if (BuildConfig.ENABLE_ENCRYPTION) {
            try {
                tRequest.setPassword(android.util.Base64.encodeToString(mPinText.getBytes("UTF-8"), android.util.Base64.NO_WRAP));
            } catch (Exception e) {
                tRequest.setPassword(mPinText);
            }
        } else {
            tRequest.setPassword(mPinText);
        }
        tRequest.setTenantId("city.example");
        callTokenGenerationAPI(tRequest);
    }

    @Override
    public void onSignupFailure(String message) {
        ProgressDialogUtils.dismissDialog();
        // Signup failures are mapped to the same fixed wrong-code text as the validation failures.
        if (message != null && message.length() > 0 && message.contains("Provided Authorization Grant is invalid") ||
                message != null && message.length() > 0 && message.contains("Invalid OTP or No user found") ||
                message != null && message.length() > 0 && message.contains("Invalid OTP")) {
            Utilities.showToast(this, "Incorrect OTP!! Please enter valid OTP.");
        } else {
            Utilities.showToast(this, message);
        }
        mPeltaliaKeyPadView.enableSubmit();
        // A failed signup closes this screen, since there is no account for the OTP to verify.
        finish();
    }

    /**
     * Saves the mobile, user id, email, first name and username returned by signup; the validation
     * and token requests read the mobile back from preferences.
     */
    @Override
    public void onSignupSuccess(SignupUserResponse response) {
        ProgressDialogUtils.dismissDialog();
        getAppPreferences().setPhoneNum(this, response.getMobile());
        getAppPreferences().setUDUserID(this, response.getUserId());
        getAppPreferences().setEmaile(this, response.getEmail());
        getAppPreferences().setName(this, response.getFirstname());
        getAppPreferences().setSignUpUserName(this, response.getUsername());
        try {
            // Only the button text is set to 30 seconds; the timer started in onResume is what
            // counts down.
            callString = getString(R.string.resend_otp_in_few_secs, "30");
            mResendButton.setText(callString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSignupVerifyOTPFailure(String message) {
        ProgressDialogUtils.dismissDialog();
        if (message != null && message.length() > 0 && message.contains("Provided Authorization Grant is invalid") ||
                message != null && message.length() > 0 && message.contains("Invalid OTP or No user found") ||
                message != null && message.length() > 0 && message.contains("Invalid OTP")) {
            Utilities.showToast(this, "Incorrect OTP!! Please enter valid OTP.");
        } else {
            Utilities.showToast(this, message);
        }
        // Unlike onSignupFailure, a wrong code here keeps the screen open so the user can retry.
        mPeltaliaKeyPadView.enableSubmit();
    }

    /**
     * The Firebase token is stored before navigation; a null reply stores nothing and leaves the
     * user on this screen.
     */
    @Override
    public void onSuccess(FirebaseTokenGenerationResponse tkResponse) {
        if (tkResponse != null) {
            getAppPreferences().setFirebaseToken(getApplicationContext(), tkResponse.getToken());
            // The terms screen is shown only when the login path flagged a consent update and the
            // user details are available; otherwise the home screen opens.
            if (needToUpdateConsent) {
                if (userDetailsResponse != null) {
                    navigateToTermsScreen(userDetailsResponse.getUserId());
                    return;
                }
            }
            navigateToHomeScreen(loginKeyValue);
        }
    }

    /***
     * Validates the SWM user on login or registers the SWM user on sign up, then navigates to the home screen
     */
    private void doSWMCitizenLoginSignup() {

        // A leading +91 is removed before the SWM calls, e.g. "+911234567890" becomes
        // "1234567890".
        mobileNumber = getAppPreferences().getPhoneNum(getApplicationContext());
        if (mobileNumber.startsWith("+91")) {
            mobileNumber = mobileNumber.replaceFirst("\\+(91)", "");
        }
        SWMUserSignupLoginCallback swmApiController = new SWMUserSignupLoginCallback(this);
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));

        // Login checks whether the number is already an SWM user; signup registers it directly.
        // Every outcome stores the validated flag and goes on to the home screen.
        if (fromLogin) {
            swmApiController.validateUser(mobileNumber, new SWMSignupCallback() {
                @Override
                public void onSWMSignupFailure(String response) {
                    ProgressDialogUtils.dismissDialog();
                    new AppPreferences().setSWMUserValidated(VerifyOTPActivity.this, false);
                    navigateToHomeScreen(loginKeyValue);
                }

                @Override
                public void onSWMSignupSuccess(String response) {
                    ProgressDialogUtils.dismissDialog();
                    // The user counts as found only when "Msg" is present, not null, and equals
                    // swm_user_success_msg ignoring case; a body that does not parse counts as not
                    // found.
                    boolean isUserFound = false;
                    try {
                        JSONObject swmjObj = new JSONObject(response);
                        if (swmjObj.has("Msg") && !swmjObj.isNull("Msg") && swmjObj.optString("Msg").equalsIgnoreCase(getString(R.string.swm_user_success_msg))) {
                            isUserFound = true;
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                    if (isUserFound) {
                        new AppPreferences().setSWMUserValidated(VerifyOTPActivity.this, true);
                        navigateToHomeScreen(loginKeyValue);
                    } else {
                        // A login user unknown to SWM is registered with the same request as a new
                        // signup.
                        callSWMSignUp(mobileNumber);
                    }

                }
            });
        } else {
            // Only ContactNo carries a value; the other fields are sent as empty strings.
            JSONObject jObj = new JSONObject();
            try {
                jObj.put("UserName", "");
                jObj.put("ContactNo", mobileNumber);
                jObj.put("Password", "");
                jObj.put("Address", "");
            } catch (JSONException je) {
                je.printStackTrace();
            }
            // The org.json object is turned into a Gson JsonElement because registerUser takes
            // Gson types.
            JsonElement jE = new Gson().fromJson(jObj.toString(), JsonElement.class);
            swmApiController.registerUser(jE, new SWMSignupCallback() {
                @Override
                public void onSWMSignupFailure(String response) {
                    ProgressDialogUtils.dismissDialog();
                    new AppPreferences().setSWMUserValidated(VerifyOTPActivity.this, false);
                    navigateToHomeScreen(loginKeyValue);
                }

                @Override
                public void onSWMSignupSuccess(String response) {
                    ProgressDialogUtils.dismissDialog();
                    new AppPreferences().setSWMUserValidated(VerifyOTPActivity.this, true);
                    navigateToHomeScreen(loginKeyValue);
                }
            });
        }
    }

    /***
     * {@link #callSWMSignUp(String)} registers the given contact number as an SWM user, then navigates to the home screen
     */
    private void callSWMSignUp(String userID) {
        // The request has the same shape as the signup branch of doSWMCitizenLoginSignup, with the
        // given id as ContactNo.
        SWMUserSignupLoginCallback swmApiController = new SWMUserSignupLoginCallback(this);
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("UserName", "");
            jObj.put("ContactNo", userID);
            jObj.put("Password", "");
            jObj.put("Address", "");
        } catch (JSONException je) {
            je.printStackTrace();
        }

        JsonElement jE = new Gson().fromJson(jObj.toString(), JsonElement.class);
        // The validated flag follows the outcome, but navigation to the home screen happens either
        // way.
        swmApiController.registerUser(jE, new SWMSignupCallback() {
            @Override
            public void onSWMSignupFailure(String response) {
                ProgressDialogUtils.dismissDialog();
                new AppPreferences().setSWMUserValidated(VerifyOTPActivity.this, false);
                navigateToHomeScreen(loginKeyValue);
            }

            @Override
            public void onSWMSignupSuccess(String response) {
                ProgressDialogUtils.dismissDialog();
                new AppPreferences().setSWMUserValidated(VerifyOTPActivity.this, true);
                navigateToHomeScreen(loginKeyValue);
            }
        });


    }
}
