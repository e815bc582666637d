/*
 * Part of the stub backend (see StubServer): the Gurugram complaints helpdesk and movement passes.
 */
package com.peltalia.stubserver;

final class ComplaintRoutes {

    private ComplaintRoutes() {
    }

    static void register(StubServer server) {
    }
}
