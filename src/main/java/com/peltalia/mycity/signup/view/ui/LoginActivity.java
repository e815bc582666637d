/*
 * Phone-number login screen where the user types local digits after a fixed +91 prefix. The digits
 * are checked, built into a LoginUserRequest and sent through LoginUser, with this activity
 * receiving the result as its LoginApiCallback. A loading animation runs from the request until
 * onSuccess or onFailure, and success moves to the OTP screen with this screen's intent extras.
 * The full number is saved in AppPreferences before the request, and a later launch with the
 * fromAnotherNumber extra reads it back into the field.
 */
package com.peltalia.mycity.signup.view.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.hamza.slidingsquaresloaderview.SlidingSquareLoaderView;
import com.peltalia.customviews.PeltaliaButton;
import com.peltalia.customviews.PeltaliaEditText;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.usermanagement.LoginUser;
import com.peltalia.mycity.signup.service.usermanagement.request.LoginUserRequest;
import com.peltalia.mycity.signup.service.usermanagement.responses.LoginUserResponse;
import com.peltalia.mycity.signup.viewmodel.LoginApiCallback;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;

public class LoginActivity extends BaseSignupModuleActivity implements LoginApiCallback {

    private RelativeLayout mMainRelativeLayout;

    private PeltaliaTextView tvUserCountry;
    private PeltaliaButton btnLogin;
    private PeltaliaTextView tvSignup;
    private PeltaliaEditText etPhoneNumber;
    private SlidingSquareLoaderView slidingSuareView;

    /**
     * Value of the loginintentkey extra, forwarded to the OTP screen; it is null when the extra
     * was absent.
     */
    private String loginKeyValue;
    private ImageView back_button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initViews must run first, since initUI, getIntentData and submit all use the views it
        // looks up.
        initViews();
        initUI();
        getIntentData();
        submit();
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().hasExtra("loginintentkey")) {
            loginKeyValue = getIntent().getStringExtra("loginintentkey");
        }

        // With fromAnotherNumber the field is prefilled with the saved number minus its country
        // code, so a saved "+91123456789" shows as "123456789".
        if(getIntent() != null && getIntent().hasExtra("fromAnotherNumber")){

            AppPreferences appPrefsObj = new AppPreferences();
            String existingPhoneNumber = appPrefsObj.getPhoneNum(getApplicationContext());
            String existingPhoneNumberFiltered = "";
            if(existingPhoneNumber.startsWith("+91")){
                // The regex escapes the plus so that it matches a literal "+91", and replaceFirst
                // removes only that leading occurrence.
                existingPhoneNumberFiltered = existingPhoneNumber.replaceFirst("\\+("+"91"+")", "");
                existingPhoneNumber = existingPhoneNumberFiltered;
            }
            etPhoneNumber.setText(""+existingPhoneNumber);
            etPhoneNumber.setSelection(etPhoneNumber.getText().toString().length());
        }


    }

    private void initViews(){

        tvUserCountry = findViewById(R.id.tvUserCountry);
        btnLogin = findViewById(R.id.buttonLogin);
        tvSignup = findViewById(R.id.tvSignUp);
        etPhoneNumber = findViewById(R.id.editTextPhone);
        mMainRelativeLayout = findViewById(R.id.main_layout);
        back_button = findViewById(R.id.back_button);

        slidingSuareView = findViewById(R.id.sliding_view);

        // Loader timing and colour; #80000000 is ARGB for black at about half opacity.
        slidingSuareView.setDuration(200);
        slidingSuareView.setDelay(15);
        slidingSuareView.setColor(Color.parseColor("#80000000"));

    }

    private void initUI(){
        // The country code is only displayed here; the field holds the local digits, and
        // createLoginPayload adds "+91" itself.
        tvUserCountry.setText("+91");
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = etPhoneNumber.getText().toString();
                validateLoginFields(phoneNumber);
            }
        });

        tvSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToSignupScreen();
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToDashboard(LoginActivity.this);
            }
        });
    }

    private void submit() {
        etPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is EditorInfo.IME_ACTION_DONE, so the keyboard's done key submits like the
                // login button; returning true consumes the action.
                if (actionId == 6) {
                    Utilities.hideSoftKeyboard(LoginActivity.this, etPhoneNumber);
                    String phoneNumber = etPhoneNumber.getText().toString();
                    validateLoginFields(phoneNumber);
                    return true;
                }
                return false;
            }
        });

    }

    private void validateLoginFields(String phoneNumber){
        int errorStrResourceID = -1;
        // Logs the trimmed length, while the range check below uses the untrimmed length.
        Logger.error("Flavor: itanagarprod","PhoneNumberLength: "+phoneNumber.trim().length());

        if(TextUtils.isEmpty(phoneNumber)){
            errorStrResourceID = R.string.enter_phone_number;
        }else{
            // Accepts 9 to 15 characters inclusive, untrimmed and with no digit check: 10
            // characters pass, while 8 or 16 fail.
            boolean phoneNumberValid = (phoneNumber.length()>=9 && phoneNumber.length()<=15);

            if(!phoneNumberValid){
                errorStrResourceID = R.string.enter_phone_valid_number;
            }

            if(phoneNumberValid){
                // When offline, a valid number does nothing and shows no toast, because the return
                // below skips the toast.
                if(Utilities.isOnline(this)){
                    createLoginPayload(phoneNumber);
                }
                return;
            }

        }

        // Reached only for an empty or out-of-range number, so errorStrResourceID has been set by
        // this point.
        Utilities.showToast(this,getString(errorStrResourceID));
    }

    private void createLoginPayload(String phoneNumber){
            LoginUserRequest loginUserRequestObj = new LoginUserRequest();
            loginUserRequestObj.setTenantId("itanagar.com");

            String mobNumberWithCountryCode = "+91" + phoneNumber;
            try {
                // With this flag the mobile is sent as Base64 of the UTF-8 bytes of the full
                // number; NO_WRAP keeps line breaks out of the value.
                if (BuildConfig.ENABLE_ENCRYPTION) {

                    byte[] data = mobNumberWithCountryCode.getBytes("UTF-8");
                    String encodedBase64Data = Base64.encodeToString(data, Base64.NO_WRAP);
                    loginUserRequestObj.setMobile(encodedBase64Data);
                } else {
                    loginUserRequestObj.setMobile(mobNumberWithCountryCode);
                }
            }catch (Exception e){
                loginUserRequestObj.setMobile(mobNumberWithCountryCode);
            }

            loginUserRequestObj.setApplicationId("CITIZEN");

        // The number is stored with its country code and unencoded, which is the form
        // getIntentData later strips.
        getAppPreferences().setPhoneNum(this, mobNumberWithCountryCode);

        callLoginAPI(loginUserRequestObj);

    }


    private void callLoginAPI(LoginUserRequest loginUserRequestObj){

        // The loader starts before the request and is stopped in onSuccess or onFailure.
        slidingSuareView.start();
        slidingSuareView.setVisibility(View.VISIBLE);

        Gson gson = new Gson();
        JsonElement jsonElement = gson.toJsonTree(loginUserRequestObj);
        // This activity is the callback, so the result arrives in onSuccess or onFailure below.
        new LoginUser(this).login(jsonElement, this);

    }

    private void navigateToSignupScreen(){
        Intent signupIntent = new Intent(this, SignupActivity.class);
        // REORDER_TO_FRONT brings an existing instance of the target to the front instead of
        // stacking a new one.
        signupIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(signupIntent);
    }

    private void navigateToOTPScreen(String keyValue){
        Intent verifyOTPIntent = new Intent(this, VerifyOTPActivity.class);
        // The prompt's extras (such as the "className" of a dynamic module) go on to the OTP screen.
        verifyOTPIntent.putExtras(getIntent());
        // Set after putExtras, so this value replaces any copied loginintentkey, possibly with
        // null.
        verifyOTPIntent.putExtra("loginintentkey", loginKeyValue);
        verifyOTPIntent.putExtra("forward_type", getIntent().getStringExtra("forward_type"));
        verifyOTPIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(verifyOTPIntent);
        // Finishing removes the login screen from the back stack once the OTP screen opens.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the dashboard instead of simply finishing.
        navigateToDashboard(this);
    }

    @Override
    public void onSuccess(LoginUserResponse response) {
        slidingSuareView.stop();
        slidingSuareView.setVisibility(View.GONE);
        Utilities.showToast(this, response.getMessage());
        navigateToOTPScreen(loginKeyValue);
    }

    @Override
    public void onFailure(String message) {
        slidingSuareView.stop();
        slidingSuareView.setVisibility(View.GONE);
        // These three server messages, matched case-insensitively, are replaced by a prompt to
        // sign up; any other message is shown as received.
        if(message.equalsIgnoreCase("Invalid mobile") ||
            message.equalsIgnoreCase("no Sms Config / user is found") ||
                message.equalsIgnoreCase("No application signup found")){
            message = getString(R.string.please_signup);
        }
        Utilities.showToast(this, message);
    }

    /**
     * Asks for READ_SMS only when it is not yet granted and only on API 23 and above; request code
     * 1000 is the one onRequestPermissionsResult checks.
     */
    public void getPermissionToReadSMS() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {
                    // The rationale toast shows when the system asks for an explanation, and the
                    // request still follows it.
                    Toast.makeText(this, "Please allow permission!", Toast.LENGTH_SHORT).show();
                }
                requestPermissions(new String[]{Manifest.permission.READ_SMS}, 1000);
            }
        }
    }

    /**
     * Handles only request code 1000: a grant needs exactly one GRANTED result, and anything else
     * shows the denial toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == 1000) {

            //If permission is granted there is nothing more to do
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                //Displaying a toast if permission is not granted
                Toast.makeText(this, "Read SMS permission denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
