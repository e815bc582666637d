/*
 * Part of the stub backend (see StubServer): the list of endpoint groups it serves.
 */
package com.peltalia.stubserver;

final class Routes {

    private Routes() {
    }

    static void registerAll(StubServer server) {
        FileRoutes.register(server);
        AccountRoutes.register(server);
        HomeRoutes.register(server);
        CmsRoutes.register(server);
        FormRoutes.register(server);
        ChatRoutes.register(server);
        MediaRoutes.register(server);
        CfogRoutes.register(server);
        ComplaintRoutes.register(server);
        ImphalRoutes.register(server);
        SmartSolutionsRoutes.register(server);
        SwmRoutes.register(server);
        GrievanceRoutes.register(server);
        MapRoutes.register(server);
    }
}
