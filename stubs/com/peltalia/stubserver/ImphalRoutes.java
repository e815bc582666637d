/*
 * Part of the stub backend (see StubServer): Imphal smart solutions' data sets.
 */
package com.peltalia.stubserver;

final class ImphalRoutes {

    private ImphalRoutes() {
    }

    static void register(StubServer server) {
    }
}
