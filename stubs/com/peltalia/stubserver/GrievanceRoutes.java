/*
 * Part of the stub backend (see StubServer): grievances and cFog field events, comments and attachments.
 */
package com.peltalia.stubserver;

final class GrievanceRoutes {

    private GrievanceRoutes() {
    }

    static void register(StubServer server) {
    }
}
