/*
 * Part of the stub backend (see StubServer): CMS schemas and contents read by the module screens.
 */
package com.peltalia.stubserver;

final class CmsRoutes {

    private CmsRoutes() {
    }

    static void register(StubServer server) {
    }
}
