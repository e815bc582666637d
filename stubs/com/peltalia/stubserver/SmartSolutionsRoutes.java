/*
 * Part of the stub backend (see StubServer): Gurugram smart solutions' environment, water, drainage, STP, lighting, parking and OFC data.
 */
package com.peltalia.stubserver;

final class SmartSolutionsRoutes {

    private SmartSolutionsRoutes() {
    }

    static void register(StubServer server) {
    }
}
