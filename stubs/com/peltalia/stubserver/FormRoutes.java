/*
 * Part of the stub backend (see StubServer): CMS contents created, updated and deleted by the forms.
 */
package com.peltalia.stubserver;

final class FormRoutes {

    private FormRoutes() {
    }

    static void register(StubServer server) {
    }
}
