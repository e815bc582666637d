/*
 * Part of the stub backend (see StubServer): the user's location pushes.
 * PUT citizen/1.0.0/users/{tenant}/location keeps the posted GeoJSON point as the signed-in user's
 * "location" (with "locationUpdated"); 400 without a point of two coordinates, 401 without a
 * session. The map screens read their items through CmsRoutes (seed-maps.json adds their modules).
 */
package com.peltalia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MapRoutes {

    private MapRoutes() {
    }

    static void register(StubServer server) {
        server.route("PUT", "/citizen/1\\.0\\.0/users/([^/]+)/location", r -> {
            JsonObject user = server.user(r);
            if (user == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonElement body = r.json();
            JsonElement point = body.isJsonObject() ? body.getAsJsonObject().get("location") : null;
            if (point == null || !point.isJsonObject() || !point.getAsJsonObject().has("coordinates")
                    || point.getAsJsonObject().get("coordinates").getAsJsonArray().size() != 2) {
                return StubServer.Reply.error(400, "location must be a point with two coordinates");
            }
            JsonObject changes = new JsonObject();
            changes.add("location", point);
            changes.addProperty("locationUpdated", HomeRoutes.now());
            server.store().update("users", Store.string(user.get("id")), changes);
            return new StubServer.Reply(204, "application/json", new byte[0]);
        });
    }
}
