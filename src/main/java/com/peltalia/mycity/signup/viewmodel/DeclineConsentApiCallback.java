/*
 * Reports the consent decline call, with its field-less answer on success or a message to show on
 * failure.
 */
package com.peltalia.mycity.signup.viewmodel;

import com.peltalia.mycity.signup.service.usermanagement.responses.consents.UpdateConsentResponse;

public interface DeclineConsentApiCallback {

    void onDeclineUserConsentSuccess(UpdateConsentResponse response);

    void onDeclineUserConsentFailure(String message);
}
