/*
 * Login screen that validates an email-style username and a password, then passes them to
 * CFogLoginPresenter. When the presenter reports success through saveUserDetailResponse, the
 * session and user details are stored in app preferences. The presenter is then asked to open the
 * dashboard. The incoming "type" extra chooses the background and is forwarded to the dashboard.
 * An eye icon toggles whether the password is masked.
 */
package com.peltalia.mycity.cfog.view.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltalia.customviews.PeltaliaButton;
import com.peltalia.customviews.PeltaliaEditText;
import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.contracts.CFogLoginContracts;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogResponse;
import com.peltalia.mycity.cfog.presenter.CFogLoginPresenter;
import com.peltalia.mycity.cfog.router.CFogLoginRouter;
import com.peltalia.mycity.utils.Utilities;

public class cFogLoginActivity extends BaseCFogActivity implements CFogLoginContracts.View {
    private PeltaliaButton btnLogin;
    private PeltaliaEditText etPhoneNumber, etPassword;
    private CFogLoginPresenter presenter;
    private LinearLayout mSplashLayout;
    private ImageView imvEye;
    /**
     * Whether the password is currently shown as plain text; it starts false, so the first tap on
     * the eye reveals it.
     */
    boolean isPwdShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_fog_login);
        initViews();
    }

    private void initViews() {
        mSplashLayout = findViewById(R.id.gradient_layout);
        btnLogin = findViewById(R.id.buttonSubmit);
        imvEye = findViewById(R.id.imv_eye);
        etPhoneNumber = findViewById(R.id.editTextPhone);
        etPassword = findViewById(R.id.editTextPassword);
        presenter = new CFogLoginPresenter(this, new CFogLoginRouter());
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button and the keyboard's Done action both go through validateLoginFields,
                // so they apply the same checks.
                validateLoginFields(etPhoneNumber.getText().toString(), etPassword.getText().toString());
            }

        });
        imvEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPwdShown) {
                    // A null transformation shows plain text; setSelection then puts the cursor at
                    // the end of the text.
                    etPassword.setTransformationMethod(null);
                    etPassword.setSelection(etPassword.length());
                    isPwdShown = true;
                    imvEye.setImageDrawable(getResources().getDrawable(R.mipmap.show_password));
                } else {
                    etPassword.setTransformationMethod(new PasswordTransformationMethod());
                    etPassword.setSelection(etPassword.length());
                    isPwdShown = false;
                    imvEye.setImageDrawable(getResources().getDrawable(R.mipmap.hide_password));

                }

            }
        });
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateLoginFields(etPhoneNumber.getText().toString(), etPassword.getText().toString());
                    // Returning true consumes Done; any other editor action returns false and gets
                    // the default handling.
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
        // "MONITOR_MY_FARM" selects the dashboard background; any other or absent type selects the
        // cFog splash image.
        if (getIntent().hasExtra("type") && getIntent().getStringExtra("type").equalsIgnoreCase("MONITOR_MY_FARM")){
            mSplashLayout.setBackgroundResource(R.mipmap.dashboard_bg);
        }else {
            mSplashLayout.setBackgroundResource(R.mipmap.cfog_splash);
        }
    }

    @Override
    public void saveUserDetailResponse(CFogResponse cfogResponse) {
        // The logged-in flag set here is what cFogSplashActivity checks to skip this screen later.
        // The response must carry non-null user and role objects, since their fields are read
        // directly.
        getAppPreferences().setIscFogUserAlreadyLoggedIn(this, true);
        // The response's own id is stored as the session token.
        getAppPreferences().setcFogToken(this, cfogResponse.getId());
        getAppPreferences().setcFogEmail(this, cfogResponse.getUser().getEmail());
        getAppPreferences().setcFogID(this, cfogResponse.getUser().getId());
        getAppPreferences().setcFogName(this, cfogResponse.getUser().getName());
        getAppPreferences().setcFogPhone(this, cfogResponse.getUser().getPhone());
        getAppPreferences().setcFogRoleId(this, cfogResponse.getRole().getId());
        getAppPreferences().setcFogRoleName(this, cfogResponse.getRole().getName());
        // The original "type" extra is forwarded so the dashboard opens in the same mode.
        presenter.navigateToDashboard(this, getIntent().getStringExtra("type"));
    }

    @Override
    public void showMessage(String message) {
        Utilities.showToast(this, message);
    }

    /**
     * Checks run in order and stop at the first failure, which gets an error message and focus;
     * e.g. "abc" with "pw" fails the email check and the password is never checked. Only when all
     * pass is the login sent, with values re-read from the fields and trimmed.
     */
    public void validateLoginFields(String phone, String password) {
        View invalidField = null;
        if (TextUtils.isEmpty(phone.trim())) {
            etPhoneNumber.setError(getString(R.string.enter_username));
            invalidField = etPhoneNumber;
        } else if (!isValidEmail(phone.trim())){
            etPhoneNumber.setError(getString(R.string.valid_username));
            invalidField = etPhoneNumber;
        } else if (TextUtils.isEmpty(password.trim())) {
            etPassword.setError(getString(R.string.enter_password));
            invalidField = etPassword;
        } else {
            presenter.loginTask(this, etPhoneNumber.getText().toString().trim(), etPassword.getText().toString().trim());
            return;
        }
        invalidField.requestFocus();
    }

    /**
     * Null or empty gives false; otherwise the whole text must match Android's EMAIL_ADDRESS
     * pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
