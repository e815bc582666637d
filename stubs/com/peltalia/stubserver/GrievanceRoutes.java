/*
 * Part of the stub backend (see StubServer): grievances and cFog field events, comments and attachments.
 *
 * Collections: "grievance-event-types" (the event types a citizen may push), "grievance-events"
 * (pushed events), "grievance-tasks" (one task per event, the citizen's complaint: its "event" is
 * embedded on include=event), "grievance-collaborations" (a task's history: comments and
 * attachments, keyed by eventId), "grievance-feedback", and for the cFog screens
 * "grievance-incidents" (read by the farmer's phone through get-data "incidents_mobile", added
 * through the data-set adapter "/adapters/inbound/incidentsdata") and "grievance-advisories"
 * (get-data "mobile_farms_advisories", by incident id).
 * Lists follow the filter's where and order; "searchafter" [v] pages on past the row whose first
 * order key is v; every row carries its "_search_after" and the "_total_count" of the query.
 */
package com.peltalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class GrievanceRoutes {

    private static final String TYPES = "grievance-event-types";
    private static final String EVENTS = "grievance-events";
    private static final String TASKS = "grievance-tasks";
    private static final String LOGS = "grievance-collaborations";
    private static final String FEEDBACK = "grievance-feedback";

    private GrievanceRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/t/([^/]+)/ee/1\\.0\\.0/tasks", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject filter = HomeRoutes.filter(r);
            if (filter == null) {
                return StubServer.Reply.error(400, "filter is not valid JSON");
            }
            JsonArray out = page(server.store().all(TASKS), filter);
            boolean withEvent = "event".equals(Store.string(filter.get("include")));
            for (JsonElement task : out) {
                JsonObject event = server.store().get(EVENTS, Store.string(task.getAsJsonObject().get("eventId")));
                if (withEvent && event != null) {
                    task.getAsJsonObject().add("event", event.deepCopy());
                }
            }
            return StubServer.Reply.ok(out);
        });

        server.route("GET", "/t/([^/]+)/ee/1\\.0\\.0/eventtypes", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject filter = HomeRoutes.filter(r);
            return filter == null ? StubServer.Reply.error(400, "filter is not valid JSON")
                    : StubServer.Reply.ok(page(server.store().all(TYPES), filter));
        });

        // A pushed event becomes the citizen's task: open, named after its type, at the event's place.
        server.route("POST", "/t/([^/]+)/ee/1\\.0\\.0/events", r -> {
            JsonObject user = server.user(r);
            if (user == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject event = r.json().getAsJsonObject();
            String typeName = Store.string(event.get("eventType"));
            JsonObject type = null;
            for (JsonObject t : server.store().all(TYPES)) {
                type = typeName != null && typeName.equals(Store.string(t.get("internalEventName"))) ? t : type;
            }
            String message = Store.string(event.get("eventMessage"));
            if (type == null || message == null || message.trim().isEmpty()) {
                return StubServer.Reply.error(422, type == null ? "unknown eventType " + typeName : "eventMessage is required");
            }
            String now = HomeRoutes.now();
            String id = server.store().newId();
            event.addProperty("id", "event-" + id);
            event.addProperty("eventId", "event-" + id);
            event.addProperty("timestamp", now);
            server.store().insert(EVENTS, event);

            JsonObject task = new JsonObject();
            task.addProperty("id", "task-" + id);
            task.addProperty("taskId", "task-" + id);
            task.addProperty("name", "UserTask");
            task.addProperty("sourceId", Store.string(user.get("id")));
            task.addProperty("eventId", "event-" + id);
            task.addProperty("eventType", typeName);
            task.addProperty("label", Store.string(type.get("name")));
            task.addProperty("state", "Open");
            task.add("SLA", type.get("SLA"));
            task.add("createdByName", Store.value(event, "owner.name"));
            task.addProperty("created", now);
            task.addProperty("lastUpdated", now);
            task.addProperty("tenantId", r.group(1));
            task.add("address", event.get("address"));
            task.add("attachments", event.has("media") ? event.get("media") : new JsonArray());
            JsonObject data = new JsonObject();
            JsonObject named = new JsonObject();
            named.add("name", type.get("name"));
            data.add("task", named);
            task.add("data", data);
            server.store().insert(TASKS, task);

            JsonObject answer = new JsonObject();
            answer.addProperty("status", "success");
            answer.addProperty("message", Store.string(type.get("name")) + " registered as task-" + id);
            return StubServer.Reply.ok(answer);
        });

        server.route("GET", "/t/([^/]+)/ee/1\\.0\\.0/eventcollaborations", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject filter = HomeRoutes.filter(r);
            return filter == null ? StubServer.Reply.error(400, "filter is not valid JSON")
                    : StubServer.Reply.ok(page(server.store().all(LOGS), filter));
        });

        // A comment or an attachment on a task's history; the task counts as updated.
        server.route("POST", "/t/([^/]+)/ee/1\\.0\\.0/eventcollaborations", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject entry = r.json().getAsJsonObject();
            String eventId = Store.string(entry.get("eventId"));
            JsonObject task = null;
            for (JsonObject t : server.store().all(TASKS)) {
                task = eventId != null && eventId.equals(Store.string(t.get("eventId"))) ? t : task;
            }
            String message = Store.string(entry.get("message"));
            boolean media = entry.has("media") && entry.get("media").isJsonArray() && entry.getAsJsonArray("media").size() > 0;
            if (task == null || ((message == null || message.trim().isEmpty()) && !media)) {
                return StubServer.Reply.error(422, task == null ? "no task for event " + eventId : "message or media is required");
            }
            String now = HomeRoutes.now();
            entry.addProperty("taskId", Store.string(task.get("taskId")));
            entry.addProperty("created", now);
            entry.addProperty("lastUpdated", now);
            task.addProperty("lastUpdated", now);
            return StubServer.Reply.ok(server.store().insert(LOGS, entry));
        });

        // The tasks the citizen already rated, as {value: taskId}.
        server.route("GET", "/citizen/1\\.0\\.0/TaskFeedback", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject filter = HomeRoutes.filter(r);
            if (filter == null) {
                return StubServer.Reply.error(400, "filter is not valid JSON");
            }
            JsonArray out = new JsonArray();
            for (JsonObject f : server.store().find(FEEDBACK, filter)) {
                JsonObject value = new JsonObject();
                value.add("value", f.get("taskId"));
                out.add(value);
            }
            return StubServer.Reply.ok(out);
        });

        server.route("POST", "/citizen/1\\.0\\.0/TaskFeedback/send/([^/]+)", r -> {
            JsonObject user = server.user(r);
            if (user == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject feedback = r.json().getAsJsonObject();
            if (server.store().get(TASKS, Store.string(feedback.get("taskId"))) == null) {
                return StubServer.Reply.error(404, "no such task");
            }
            feedback.addProperty("citizenId", Store.string(user.get("id")));
            feedback.addProperty("sentFor", r.group(1));
            feedback.addProperty("created", HomeRoutes.now());
            server.store().insert(FEEDBACK, feedback);
            JsonObject value = new JsonObject();
            value.add("value", feedback.get("taskId"));
            return StubServer.Reply.ok(value);
        });

        server.route("DELETE", "/ire/1\\.0\\.0/Issues/([^/]+)", r -> {
            if (server.user(r) == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            if (!server.store().delete(TASKS, r.group(1))) {
                return StubServer.Reply.error(404, "Record not found!");
            }
            JsonObject stats = new JsonObject();
            stats.addProperty("deleted", 1);
            stats.addProperty("total", 1);
            return StubServer.Reply.ok(stats);
        });

        // cFog: the farmer's incidents (by phone) and an incident's advisories, behind get-data.
        HomeRoutes.CONNECTORS.add(r -> {
            String type = Store.string(r.object().get("discoveryType"));
            JsonElement data = r.object().get("data");
            if (!"incidents_mobile".equals(type) && !"mobile_farms_advisories".equals(type)) {
                return null;
            }
            if (data == null || !data.isJsonObject()) {
                return StubServer.Reply.error(400, "data is required");
            }
            JsonObject where = new JsonObject();
            if ("incidents_mobile".equals(type)) {
                where.add("userphone", data.getAsJsonObject().get("phoneNumber"));
                return StubServer.Reply.ok(find(server, "grievance-incidents", where, "createddate ASC"));
            }
            where.add("incidentid", data.getAsJsonObject().get("incidentid"));
            return StubServer.Reply.ok(find(server, "grievance-advisories", where, "createddate DESC"));
        });

        // cFog: a farmer's new incident, through the data-set adapter; its image URLs are kept as
        // the JSON text the incident list reads them from.
        FormRoutes.ADAPTERS.add(r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonElement input = Store.value(body, "payload.input");
            if (!"/adapters/inbound/incidentsdata".equals(Store.string(body.get("url")))) {
                return null;
            }
            if (input == null || !input.isJsonObject() || Store.string(input.getAsJsonObject().get("incidentName")) == null) {
                return StubServer.Reply.error(400, "payload.input with an incidentName is required");
            }
            // The incidents table keeps its columns in lower case; the record's id is its "sid".
            JsonObject incident = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> e : input.getAsJsonObject().entrySet()) {
                incident.add(e.getKey().equals("id") ? "sid" : e.getKey().toLowerCase(), e.getValue());
            }
            if (incident.has("imageurl") && incident.get("imageurl").isJsonArray()) {
                incident.addProperty("imageurl", incident.get("imageurl").toString());
            }
            incident.addProperty("id", Store.string(incident.get("sid")));
            server.store().insert("grievance-incidents", incident);
            JsonObject answer = new JsonObject();
            answer.add("sid", incident.get("sid"));
            answer.addProperty("status", "created");
            return StubServer.Reply.ok(answer);
        });
    }

    private static JsonArray find(StubServer server, String collection, JsonObject where, String order) {
        JsonObject filter = new JsonObject();
        filter.add("where", where);
        filter.addProperty("order", order);
        return StubServer.array(server.store().find(collection, filter));
    }

    /**
     * The rows that match the filter in its order, starting after the "searchafter" cursor and
     * cut at its limit, each with its cursor and the total count.
     */
    private static JsonArray page(List<JsonObject> items, JsonObject filter) {
        JsonObject all = filter.deepCopy();
        all.remove("limit");
        List<JsonObject> rows = Store.find(items, all);
        String key = filter.has("order") ? Store.text(filter.get("order")).trim().split("[\\s,]+")[0] : "id";
        JsonArray after = filter.has("searchafter") && filter.get("searchafter").isJsonArray()
                ? filter.getAsJsonArray("searchafter") : new JsonArray();
        int from = 0;
        if (after.size() > 0) {
            while (from < rows.size() && !Store.text(Store.value(rows.get(from), key)).equals(Store.text(after.get(0)))) {
                from++;
            }
            from = Math.min(rows.size(), from + 1);
        }
        int limit = filter.has("limit") ? filter.get("limit").getAsInt() : rows.size();
        JsonArray out = new JsonArray();
        for (JsonObject row : rows.subList(from, Math.min(rows.size(), from + limit))) {
            JsonObject copy = row.deepCopy();
            JsonArray cursor = new JsonArray();
            cursor.add(Store.text(Store.value(row, key)));
            copy.add("_search_after", cursor);
            copy.addProperty("_total_count", rows.size());
            out.add(copy);
        }
        return out;
    }
}
