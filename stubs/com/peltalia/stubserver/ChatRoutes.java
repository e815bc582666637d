/*
 * Part of the stub backend (see StubServer): group chat, push notifications and device registration.
 *
 * The chat messages and locations themselves travel through the realtime-database stand-in in the
 * app's process (stubs/com/google/firebase/database); the server keeps who helps in which panic.
 * Device registration is served by AccountRoutes.
 */
package com.peltalia.stubserver;

import com.google.gson.JsonObject;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(StubServer server) {
        // A user accepts to help in a panic: the user becomes one of its saviours (once; accepting
        // again keeps the first entry) and gets the panic's chat group, its owner and its time.
        server.route("POST", "/citizen/1\\.0\\.0/users/([^/]+)/acceptchatgroup/([^/]+)", r -> {
            JsonObject user = server.user(r);
            if (user == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject panic = server.store().get("panics", r.group(2));
            if (panic == null) {
                return StubServer.Reply.error(404, "This panic is no longer active");
            }
            String userId = Store.string(user.get("id"));
            JsonObject saviour = null;
            for (JsonObject s : server.store().all("saviours")) {
                if (r.group(2).equals(Store.string(s.get("panicId"))) && userId.equals(Store.string(s.get("userId")))) {
                    saviour = s;
                }
            }
            if (saviour == null) {
                String now = HomeRoutes.now();
                saviour = new JsonObject();
                saviour.addProperty("id", "saviour-" + server.store().newId());
                saviour.addProperty("panicId", r.group(2));
                saviour.addProperty("userId", userId);
                saviour.addProperty("status", "accepted");
                saviour.add("tenantId", panic.get("tenantId"));
                saviour.addProperty("created", now);
                saviour.addProperty("lastUpdated", now);
                server.store().insert("saviours", saviour);
            }
            JsonObject answer = new JsonObject();
            answer.add("id", saviour.get("id"));
            answer.add("panicId", panic.get("panicId"));
            answer.add("groupId", panic.get("groupId"));
            answer.add("userId", panic.get("userId"));
            answer.add("created", panic.get("created"));
            return StubServer.Reply.ok(answer);
        });
    }
}
