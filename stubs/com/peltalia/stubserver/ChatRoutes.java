/*
 * Part of the stub backend (see StubServer): group chat, push notifications and device registration.
 */
package com.peltalia.stubserver;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(StubServer server) {
    }
}
