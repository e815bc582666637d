package com.peltalia.mycity.signup.service.usermanagement.responses;

/**
 * Answer of the login OTP check; a successful answer means the OTP was right.
 */
public class LoginValidateAuthOTPResponse {
}
