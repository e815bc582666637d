/*
 * Part of the stub backend (see StubServer): CMS contents created, updated and deleted by the forms.
 * POST cms/1.0.0/cms-contents/{tenant} and PUT .../{tenant}/{id} keep the posted content in the
 * collection "cms-contents" (its "data" form string stored as the JSON object it holds, as the
 * content reads return it); DELETE .../{tenant}/{id} removes it. The blood donor form's push
 * adapter (POST citizen/1.0.0/connector/{tenant}/data-set) keeps its input in "blood-donors".
 * All of them need a signed-in user (401 otherwise).
 */
package com.peltalia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


final class FormRoutes {

    private static final String CONTENTS = "cms-contents";
    private static final String BLOOD_DONORS = "blood-donors";
    private static final String[] FIELDS = {"moduleId", "moduleType", "userId", "tenantId", "contentType",
            "parentContentId", "data"};

    private FormRoutes() {
    }

    /** The data-set adapters of other areas: each answers null for a request that is not its own. */
    static final java.util.List<StubServer.Handler> ADAPTERS = new java.util.concurrent.CopyOnWriteArrayList<>();

    static void register(StubServer server) {
        server.route("POST", "/cms/1\\.0\\.0/cms-contents/([^/]+)", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject body = r.json().getAsJsonObject();
            String id = Store.string(body.get("id"));
            if (id != null && server.store().get(CONTENTS, id) != null) {
                return StubServer.Reply.error(409, "Record already exists!");
            }
            if (Store.string(body.get("moduleId")) == null) {
                return StubServer.Reply.error(400, "moduleId is required");
            }
            JsonObject content = content(body);
            if (id != null) {
                content.addProperty("id", id);
            }
            content.addProperty("created", HomeRoutes.now());
            content.addProperty("lastUpdated", content.get("created").getAsString());
            return StubServer.Reply.ok(server.store().insert(CONTENTS, content));
        });
        server.route("PUT", "/cms/1\\.0\\.0/cms-contents/([^/]+)/([^/]+)", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            if (server.store().get(CONTENTS, r.group(2)) == null) {
                return StubServer.Reply.error(404, "Record not found!");
            }
            JsonObject changes = content(r.json().getAsJsonObject());
            changes.addProperty("lastUpdated", HomeRoutes.now());
            return StubServer.Reply.ok(server.store().update(CONTENTS, r.group(2), changes));
        });
        server.route("DELETE", "/cms/1\\.0\\.0/cms-contents/([^/]+)/([^/]+)", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            if (!server.store().delete(CONTENTS, r.group(2))) {
                return StubServer.Reply.error(404, "Record not found!");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", 1);
            return StubServer.Reply.ok(answer);
        });
        server.route("POST", "/citizen/1\\.0\\.0/connector/([^/]+)/data-set", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            for (StubServer.Handler adapter : ADAPTERS) {
                StubServer.Reply reply = adapter.handle(r);
                if (reply != null) {
                    return reply;
                }
            }
            JsonObject body = r.json().getAsJsonObject();
            JsonElement input = Store.value(body, "payload.input");
            if (!"/adapters/inbound/BloodModulePushAdapter".equals(Store.string(body.get("url")))
                    || input == null || !input.isJsonObject()) {
                return StubServer.Reply.error(400, "unknown adapter or no payload.input");
            }
            JsonObject donor = content(input.getAsJsonObject());
            donor.addProperty("created", HomeRoutes.now());
            donor.addProperty("lastUpdated", donor.get("created").getAsString());
            return StubServer.Reply.ok(server.store().insert(BLOOD_DONORS, donor));
        });
    }

    /** The content fields of a posted body, with a "data" form string read as the object it holds. */
    private static JsonObject content(JsonObject body) {
        JsonObject content = new JsonObject();
        for (String field : FIELDS) {
            if (body.has(field)) {
                content.add(field, body.get(field));
            }
        }
        JsonElement data = content.get("data");
        if (data != null && data.isJsonPrimitive()) {
            try {
                content.add("data", JsonParser.parseString(data.getAsString()));
            } catch (RuntimeException notJson) {
                // kept as the text it is
            }
        }
        return content;
    }
}
