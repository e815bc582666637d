/*
 * Part of the stub backend (see StubServer): Gurugram smart solutions' cameras, live bus, points of interest and solid-waste complaints.
 */
package com.peltalia.stubserver;

final class SwmRoutes {

    private SwmRoutes() {
    }

    static void register(StubServer server) {
    }
}
