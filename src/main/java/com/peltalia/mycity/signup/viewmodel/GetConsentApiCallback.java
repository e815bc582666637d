/*
 * Reports the consent list call, with the parsed consent records on success or a message to show
 * on failure.
 */
package com.peltalia.mycity.signup.viewmodel;

import com.peltalia.mycity.signup.service.usermanagement.responses.consents.ConsentsResponse;

import java.util.List;

public interface GetConsentApiCallback {

    void onConsentSuccess(List<ConsentsResponse> consents);

    void onConsentFailure(String message);
}
