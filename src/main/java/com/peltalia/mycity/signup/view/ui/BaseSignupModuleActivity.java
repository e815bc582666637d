package com.peltalia.mycity.signup.view.ui;

import com.peltalia.mycity.commonresources.activities.BaseActivity;

/**
 * Base of the sign-up module's screens (login, sign-up, OTP, terms). Preferences, dialogs and the
 * navigation to the dashboard, login and browser come from BaseActivity.
 */
public class BaseSignupModuleActivity extends BaseActivity {
}
