package com.peltalia.mycity.signup.service.usermanagement.responses.consents;

/**
 * Answer of the consent decline; a successful answer is all the caller needs.
 */
public class UpdateConsentResponse {
}
