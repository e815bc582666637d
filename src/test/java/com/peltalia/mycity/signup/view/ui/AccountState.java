package com.peltalia.mycity.signup.view.ui;

import com.google.gson.JsonObject;
import com.peltalia.stubserver.StubServer;

/** Reads the stub server's account state the way the account tests check it. */
final class AccountState {

    private AccountState() {
    }

    static JsonObject userByMobile(StubServer server, String mobile) {
        return server.store().all("users").stream()
                .filter(u -> mobile.equals(u.get("mobile").getAsString())).findFirst().orElse(null);
    }
}
