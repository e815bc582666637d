/*
 * Part of the stub backend (see StubServer): cFog farm monitoring and graph reports.
 */
package com.peltalia.stubserver;

final class CfogRoutes {

    private CfogRoutes() {
    }

    static void register(StubServer server) {
    }
}
