package com.peltalia.customviews;

import com.peltalia.mycity.R;

/**
 * Layouts inflated by the two-button dialogs and the OTP keypad.
 */
public final class LayoutResources {
    public static final int peltalia_alert_dialog = R.layout.peltalia_alert_dialog;
    public static final int peltalia_alert_dialog_email = R.layout.peltalia_alert_dialog_email;
    public static final int peltalia_alert_dialog_logout = R.layout.peltalia_alert_dialog_logout;
    public static final int otp_keypad = R.layout.otp_keypad;
}
