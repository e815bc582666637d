/*
 * Part of the stub backend (see StubServer): dashboard sections, SOS, panics, notifications, announcements, news, weather, feedback.
 *
 * Collections: "modules" (dashboard sections; "categoryId" names an entry of "categories", which
 * include "category" embeds), "categories", "sos-configs", "panics", "saviours" (a user who joined
 * a panic), "notifications" (no "userId" = for every user), "announcements", "feedback" and
 * "connector" (rows of the connector's data sets: {discoveryType, data}; "getBloodDonorsData" is
 * CmsRoutes'). News and weather are records of "cms-contents", served by CmsRoutes; the weather
 * record's data also carries the hourly/daily "forecast" of the home's weather cards.
 */
package com.peltalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class HomeRoutes {

    private HomeRoutes() {
    }

    /** The data sets of other areas behind get-data: each answers null for a request that is not its own. */
    static final List<StubServer.Handler> CONNECTORS = new java.util.concurrent.CopyOnWriteArrayList<>();

    static void register(StubServer server) {
        server.route("GET", "/cms/1\\.0\\.0/modules/([^/]+)", r -> {
            JsonObject filter = filter(r);
            if (filter == null) {
                return StubServer.Reply.error(400, "filter is not valid JSON");
            }
            JsonArray out = new JsonArray();
            for (JsonObject module : tenant(server.store().find("modules", filter), r.group(1))) {
                JsonObject copy = module.deepCopy();
                copy.remove("categoryId");
                if (includes(filter, "category")) {
                    JsonObject category = server.store().get("categories", Store.string(module.get("categoryId")));
                    if (category != null) {
                        copy.add("category", category.deepCopy());
                    }
                }
                out.add(copy);
            }
            return StubServer.Reply.ok(out);
        });

        // The emergency numbers are public: the home screen reads them for guests too.
        server.route("GET", "/citizen/1\\.0\\.0/sos-configs/([^/]+)", r -> {
            JsonObject filter = filter(r);
            if (filter == null) {
                return StubServer.Reply.error(400, "filter is not valid JSON");
            }
            return StubServer.Reply.ok(StubServer.array(tenant(server.store().find("sos-configs", filter), r.group(1))));
        });

        server.route("POST", "/citizen/1\\.0\\.0/users/([^/]+)/panic", r -> {
            JsonObject user = server.user(r);
            if (user == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            String now = now();
            JsonObject panic = new JsonObject();
            String id = server.store().newId();
            panic.addProperty("id", "panic-" + id);
            panic.addProperty("panicId", "panic-" + id);
            panic.addProperty("groupId", "group-" + id);
            panic.addProperty("userId", Store.string(user.get("id")));
            panic.addProperty("tenantId", r.group(1));
            panic.addProperty("created", now);
            panic.addProperty("lastUpdated", now);
            server.store().insert("panics", panic);
            return StubServer.Reply.ok(panic);
        });

        server.route("GET", "/citizen/1\\.0\\.0/panics/([^/]+)/list", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject filter = filter(r);
            if (filter == null) {
                return StubServer.Reply.error(400, "filter is not valid JSON");
            }
            return StubServer.Reply.ok(StubServer.array(tenant(server.store().find("panics", filter), r.group(1))));
        });

        server.route("GET", "/citizen/1\\.0\\.0/saviours/([^/]+)/list", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject filter = filter(r);
            if (filter == null) {
                return StubServer.Reply.error(400, "filter is not valid JSON");
            }
            JsonArray out = new JsonArray();
            for (JsonObject saviour : tenant(server.store().find("saviours", filter), r.group(1))) {
                JsonObject copy = saviour.deepCopy();
                if (includes(filter, "panic")) {
                    JsonObject panic = server.store().get("panics", Store.string(saviour.get("panicId")));
                    if (panic != null) {
                        JsonObject panicCopy = panic.deepCopy();
                        JsonObject owner = server.store().get("users", Store.string(panic.get("userId")));
                        if (owner != null && includesUser(filter)) {
                            JsonObject user = new JsonObject();
                            user.add("id", owner.get("id"));
                            user.add("firstName", owner.has("firstName") ? owner.get("firstName") : owner.get("firstname"));
                            user.add("lastName", owner.has("lastName") ? owner.get("lastName") : owner.get("lastname"));
                            panicCopy.add("user", user);
                        }
                        copy.add("panic", panicCopy);
                    }
                }
                out.add(copy);
            }
            return StubServer.Reply.ok(out);
        });

        server.route("GET", "/citizen/1\\.0\\.0/notifications/([^/]+)", r -> {
            JsonObject user = server.user(r);
            if (user == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject filter = filter(r);
            if (filter == null) {
                return StubServer.Reply.error(400, "filter is not valid JSON");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject n : tenant(server.store().all("notifications"), r.group(1))) {
                String to = Store.string(n.get("userId"));
                if (to == null || to.equals(Store.string(user.get("id")))) {
                    mine.add(n);
                }
            }
            return StubServer.Reply.ok(page(mine, filter, searchAfter(filter.get("searchafter"))));
        });

        server.route("POST", "/citizen/1\\.0\\.0/notifications/([^/]+)/getannouncements", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonElement body;
            try {
                body = r.json();
            } catch (JsonParseException e) {
                return StubServer.Reply.error(400, "body is not valid JSON");
            }
            if (!body.isJsonObject()) {
                return StubServer.Reply.error(400, "body must be an object");
            }
            JsonObject request = body.getAsJsonObject();
            JsonObject filter = new JsonObject();
            filter.add("order", request.has("order") ? request.get("order") : Store.of("lastUpdated DESC"));
            if (request.has("limit")) {
                filter.add("limit", request.get("limit"));
            }
            List<JsonObject> items = tenant(server.store().all("announcements"), r.group(1));
            return StubServer.Reply.ok(page(items, filter, searchAfter(request.get("searchafter"))));
        });

        server.route("GET", "/citizen/1\\.0\\.0/feedback/([^/]+)", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject filter = filter(r);
            if (filter == null) {
                return StubServer.Reply.error(400, "filter is not valid JSON");
            }
            return StubServer.Reply.ok(StubServer.array(tenant(server.store().find("feedback", filter), r.group(1))));
        });

        server.route("POST", "/citizen/1\\.0\\.0/feedback/([^/]+)", r -> {
            JsonObject user = server.user(r);
            if (user == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject feedback = feedbackBody(r);
            if (feedback == null) {
                return StubServer.Reply.error(400, "rating (1 to 5) and description are required");
            }
            feedback.remove("id");
            feedback.addProperty("tenantId", r.group(1));
            if (!feedback.has("userId")) {
                feedback.add("userId", user.get("id"));
            }
            feedback.addProperty("created", now());
            feedback.addProperty("lastUpdated", now());
            server.store().insert("feedback", feedback);
            return StubServer.Reply.ok(feedback);
        });

        server.route("PUT", "/citizen/1\\.0\\.0/feedback/([^/]+)/([^/]+)", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject stored = server.store().get("feedback", r.group(2));
            if (stored == null || !r.group(1).equals(Store.string(stored.get("tenantId")))) {
                return StubServer.Reply.error(404, "no feedback with id " + r.group(2));
            }
            JsonObject changes = feedbackBody(r);
            if (changes == null) {
                return StubServer.Reply.error(400, "rating (1 to 5) and description are required");
            }
            changes.remove("tenantId");
            changes.addProperty("lastUpdated", now());
            return StubServer.Reply.ok(server.store().update("feedback", r.group(2), changes));
        });

        server.route("POST", "/citizen/1\\.0\\.0/connector/([^/]+)/get-data", r -> {
            JsonElement body;
            try {
                body = r.json();
            } catch (JsonParseException e) {
                return StubServer.Reply.error(400, "body is not valid JSON");
            }
            String type = body.isJsonObject() ? Store.string(body.getAsJsonObject().get("discoveryType")) : null;
            for (StubServer.Handler connector : CONNECTORS) {
                StubServer.Reply reply = connector.handle(r);
                if (reply != null) {
                    return reply;
                }
            }
            if ("getBloodDonorsData".equals(type)) {
                return CmsRoutes.bloodDonors(server, r);
            }
            if (type == null) {
                return StubServer.Reply.error(400, "discoveryType is required");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject row : tenant(server.store().all("connector"), r.group(1))) {
                if (type.equals(Store.string(row.get("discoveryType")))) {
                    rows.add(row.get("data").deepCopy());
                }
            }
            return rows.size() == 0 ? StubServer.Reply.error(404, "no data set " + type) : StubServer.Reply.ok(rows);
        });
    }

    /** The request's filter, or null when it is not a JSON object. */
    static JsonObject filter(StubServer.Request r) {
        try {
            return r.filter();
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /** The items that belong to the tenant of the path (items without a tenantId belong to all). */
    private static List<JsonObject> tenant(List<JsonObject> items, String tenantId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            String t = Store.string(o.get("tenantId"));
            if (t == null || t.equals(tenantId)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Whether the filter's include (a name, a list of names or {relation}) names the relation. */
    private static boolean includes(JsonObject filter, String relation) {
        JsonElement include = filter.get("include");
        if (include == null || include.isJsonNull()) {
            return false;
        }
        JsonArray list = include.isJsonArray() ? include.getAsJsonArray() : new JsonArray();
        if (!include.isJsonArray()) {
            list.add(include);
        }
        for (JsonElement e : list) {
            if (e.isJsonPrimitive() && relation.equals(e.getAsString())
                    || e.isJsonObject() && relation.equals(Store.string(e.getAsJsonObject().get("relation")))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the panic include's scope asks for the panic's user. */
    private static boolean includesUser(JsonObject filter) {
        JsonElement include = filter.get("include");
        if (include != null && include.isJsonArray()) {
            for (JsonElement e : include.getAsJsonArray()) {
                if (e.isJsonObject() && e.getAsJsonObject().has("scope") && e.getAsJsonObject().get("scope").isJsonObject()
                        && includes(e.getAsJsonObject().getAsJsonObject("scope"), "user")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first value of a search-after list, or null (first page). */
    private static String searchAfter(JsonElement list) {
        if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0) {
            return Store.string(list.getAsJsonArray().get(0));
        }
        return null;
    }

    /**
     * One page of a list read with search-after paging: the items that match the filter's where,
     * in its order (lastUpdated DESC by default), after the item whose key is given, up to its
     * limit. Each item carries its key in "_search_after" and the number of matches in
     * "_total_count". The key is the ordering value followed by the id, so it is unique.
     */
    private static JsonArray page(List<JsonObject> items, JsonObject filter, String after) {
        JsonObject query = filter.deepCopy();
        if (!query.has("order")) {
            query.addProperty("order", "lastUpdated DESC");
        }
        String[] order = query.get("order").getAsString().trim().split("\\s+");
        query.addProperty("order", order[0] + (order.length > 1 ? " " + order[1] : "") + ", id" + (order.length > 1 ? " " + order[1] : ""));
        int limit = query.has("limit") ? query.get("limit").getAsInt() : -1;
        query.remove("limit");
        List<JsonObject> all = Store.find(items, query);
        int from = 0;
        if (after != null) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (after.equals(key(all.get(i), order[0]))) {
                    from = i + 1;
                    break;
                }
            }
        }
        int to = limit < 0 ? all.size() : Math.min(all.size(), from + limit);
        JsonArray out = new JsonArray();
        for (JsonObject o : all.subList(from, to)) {
            JsonObject copy = o.deepCopy();
            JsonArray key = new JsonArray();
            key.add(key(o, order[0]));
            copy.add("_search_after", key);
            copy.addProperty("_total_count", all.size());
            out.add(copy);
        }
        return out;
    }

    private static String key(JsonObject o, String field) {
        return Store.text(Store.value(o, field)) + "|" + Store.text(o.get("id"));
    }

    /** The posted feedback (rating 1 to 5 and a description), or null when it is not valid. */
    private static JsonObject feedbackBody(StubServer.Request r) {
        try {
            JsonElement body = r.json();
            if (!body.isJsonObject()) {
                return null;
            }
            JsonObject feedback = body.getAsJsonObject();
            JsonElement rating = feedback.get("rating");
            String description = Store.string(feedback.get("description"));
            if (rating == null || !rating.isJsonPrimitive() || !rating.getAsJsonPrimitive().isNumber()
                    || rating.getAsInt() < 1 || rating.getAsInt() > 5 || description == null || description.trim().isEmpty()) {
                return null;
            }
            return feedback;
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /** The current time as the servers write it, e.g. 2024-05-02T09:30:00.000Z. */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
