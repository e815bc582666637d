package com.peltalia.mycity.signup.service.cfog;

/**
 * Answer of the cFog sign-up; a successful answer is all the caller needs.
 */
public class CFOGSignupResponse {
}
