/*
 * Part of the stub backend (see StubServer): video upload and report, the store version check, payments.
 */
package com.peltalia.stubserver;

final class MediaRoutes {

    private MediaRoutes() {
    }

    static void register(StubServer server) {
    }
}
