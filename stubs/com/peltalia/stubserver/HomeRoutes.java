/*
 * Part of the stub backend (see StubServer): dashboard sections, SOS, panics, notifications, announcements, news, weather, feedback.
 */
package com.peltalia.stubserver;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer server) {
    }
}
