/*
 * Declares the login flow: the Interactor's loginTask has loginSuccess and loginFailure callbacks
 * in InteractionOutput, and the View saves the CFogResponse or shows a message.
 */
package com.peltalia.mycity.cfog.contracts;

import android.content.Context;

import com.peltalia.mycity.cfog.entities.cfoglogin.CFogResponse;

/**
 * VIPER contract of the cFog login screen.
 */
public interface CFogLoginContracts {

    interface View {
        void saveUserDetailResponse(CFogResponse cfogResponse);

        void showMessage(String message);
    }

    interface Interactor {
        void loginTask(Context context, String user, String password);
    }

    interface InteractionOutput {
        void loginSuccess(Context context, CFogResponse cfogResponse);

        void loginFailure(String message);
    }
}
