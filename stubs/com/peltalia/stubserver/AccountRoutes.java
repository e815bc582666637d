/*
 * Part of the stub backend (see StubServer): sign-in, OTP, tokens, user details, consents, profile, device registration, logout.
 */
package com.peltalia.stubserver;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer server) {
    }
}
