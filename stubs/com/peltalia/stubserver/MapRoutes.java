/*
 * Part of the stub backend (see StubServer): map, nearby places and location pushes.
 */
package com.peltalia.stubserver;

final class MapRoutes {

    private MapRoutes() {
    }

    static void register(StubServer server) {
    }
}
