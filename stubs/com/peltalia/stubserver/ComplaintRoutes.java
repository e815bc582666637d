/*
 * Part of the stub backend (see StubServer): the Gurugram complaints helpdesk and movement passes.
 * GET helpdesk/scp/function.php answers by "action": ticket_information (the tickets of
 * "phone_number" in the order they were raised), list_of_departments, list_of_categories,
 * list_of_subcategories (of "categoryid") and list_of_area, from the collections "helpdesk-*";
 * POST helpdesk/scp/function.php?action=list_of_ward&areaid= answers the area's {ward_no}.
 * POST helpdesk/scp/ticketcreate.php (action createticket; fields as query parameters, multipart
 * text parts or form fields) checks the fields and keeps the ticket in "helpdesk-tickets" with a new
 * ticket number, the time it was raised and status "open"; the data-URI images of its "multi_image"
 * JSON are kept and served at helpdesk/attachments/{id}, their URLs in the ticket's "image". Each
 * action needs the helpdesk's token for it (401 otherwise). A ticket that lacks a field is refused
 * the helpdesk's way: HTTP 200 with {"status":"false", message}.
 */
package com.peltalia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ComplaintRoutes {

    private static final String TICKETS = "helpdesk-tickets";
    private static final Map<String, String> TOKENS = new LinkedHashMap<>();
    private static final Map<String, String[]> LISTS = new LinkedHashMap<>();
    /** The posted fields a ticket needs, with the ticket field each one is kept in. */
    private static final String[][] FIELDS = {{"mobilenumber", "phone_number"}, {"name", "user_name"},
            {"location", "location"}, {"department", "department"}, {"grievancecategory", "griv_cate"},
            {"subcateogory", "griv_sub_cate"}, {"areaunderward", "area"}, {"description", "description"}};
    private static final Map<String, byte[]> ATTACHMENTS = new ConcurrentHashMap<>();
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern DATA_URI = Pattern.compile("data:([^;,]*);base64,(.*)", Pattern.DOTALL);
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static {
        TOKENS.put("createticket", "1359246801");
        TOKENS.put("list_of_departments", "1359246802");
        TOKENS.put("list_of_categories", "1359246802");
        TOKENS.put("list_of_subcategories", "1359246803");
        TOKENS.put("list_of_area", "1359246804");
        TOKENS.put("list_of_ward", "1359246805");
        TOKENS.put("ticket_information", "1359246806");
        // action -> {collection, field that the request parameter filters on, that parameter}
        LISTS.put("list_of_departments", new String[]{"helpdesk-departments", null, null});
        LISTS.put("list_of_categories", new String[]{"helpdesk-categories", null, null});
        LISTS.put("list_of_subcategories", new String[]{"helpdesk-subcategories", "category_id", "categoryid"});
        LISTS.put("list_of_area", new String[]{"helpdesk-areas", null, null});
        LISTS.put("ticket_information", new String[]{TICKETS, "phone_number", "phone_number"});
    }

    private ComplaintRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/helpdesk/scp/function\\.php", r -> {
            String action = r.query.get("action");
            String[] list = LISTS.get(action == null ? "" : action);
            if (list == null) {
                return StubServer.Reply.error(400, "unknown action: " + action);
            }
            if (!TOKENS.get(action).equals(r.query.get("token"))) {
                return StubServer.Reply.error(401, "invalid token");
            }
            JsonObject where = new JsonObject();
            if (list[1] != null) {
                String value = r.query.get(list[2]);
                if (value == null || value.trim().isEmpty()) {
                    return StubServer.Reply.error(400, list[2] + " is required");
                }
                where.addProperty(list[1], value.trim());
            }
            JsonObject filter = new JsonObject();
            filter.add("where", where);
            return StubServer.Reply.ok(StubServer.array(server.store().find(list[0], filter)));
        });
        server.route("POST", "/helpdesk/scp/function\\.php", r -> {
            if (!"list_of_ward".equals(r.query.get("action"))) {
                return StubServer.Reply.error(400, "unknown action: " + r.query.get("action"));
            }
            if (!TOKENS.get("list_of_ward").equals(r.query.get("token"))) {
                return StubServer.Reply.error(401, "invalid token");
            }
            JsonObject where = new JsonObject();
            JsonObject filter = new JsonObject();
            where.addProperty("area_id", String.valueOf(r.query.get("areaid")));
            filter.add("where", where);
            List<JsonObject> found = server.store().find("helpdesk-areas", filter);
            JsonObject area = found.isEmpty() ? null : found.get(0);
            if (area == null) {
                return StubServer.Reply.error(404, "no such area: " + r.query.get("areaid"));
            }
            JsonObject ward = new JsonObject();
            ward.add("ward_no", area.get("ward_no"));
            return StubServer.Reply.ok(ward);
        });
        server.route("POST", "/helpdesk/scp/ticketcreate\\.php", r -> createTicket(server, r));
        server.route("GET", "/helpdesk/attachments/([^/]+)", r -> {
            byte[] data = ATTACHMENTS.get(r.group(1));
            return data == null ? StubServer.Reply.error(404, "no such attachment")
                    : new StubServer.Reply(200, "image/jpeg", data);
        });
    }

    private static StubServer.Reply createTicket(StubServer server, StubServer.Request r) throws Exception {
        Map<String, String> in = new LinkedHashMap<>(r.query);
        in.putAll(fields(r));
        if (!"createticket".equals(in.get("action"))) {
            return StubServer.Reply.error(400, "unknown action: " + in.get("action"));
        }
        if (!TOKENS.get("createticket").equals(in.get("authtoken"))) {
            return StubServer.Reply.error(401, "invalid token");
        }
        JsonObject ticket = new JsonObject();
        for (String[] field : FIELDS) {
            String value = in.get(field[0]);
            if (value == null || value.trim().isEmpty()) {
                return refused(field[0] + " is required");
            }
            ticket.addProperty(field[1], value.trim());
        }
        ticket.addProperty("email", in.getOrDefault("email", ""));
        ticket.addProperty("ward_no", in.getOrDefault("ward", ""));
        List<String> urls = new ArrayList<>();
        String images = in.get("multi_image");
        if (images != null && !images.trim().isEmpty()) {
            JsonElement json;
            try {
                json = JsonParser.parseString(images);
            } catch (RuntimeException e) {
                return refused("multi_image is not JSON");
            }
            for (Map.Entry<String, JsonElement> image : json.getAsJsonObject().entrySet()) {
                Matcher m = DATA_URI.matcher(image.getValue().getAsString());
                if (!m.matches()) {
                    return refused(image.getKey() + " is not a base64 data URI");
                }
                String id = server.store().newId() + "-" + image.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
                ATTACHMENTS.put(id, Base64.getMimeDecoder().decode(m.group(2)));
                urls.add(server.baseUrl() + "/helpdesk/attachments/" + id);
            }
        }
        ticket.addProperty("image", String.join(",", urls));
        String number = String.format("GGM%06d", server.store().all(TICKETS).size() + 1);
        ticket.addProperty("id", number);
        ticket.addProperty("ticket_no", number);
        ticket.addProperty("created", LocalDateTime.now().format(CREATED));
        ticket.addProperty("status", "open");
        server.store().insert(TICKETS, ticket);
        JsonObject answer = answer("true", "Ticket " + number + " created");
        answer.addProperty("ticket_no", number);
        return StubServer.Reply.ok(answer);
    }

    /** The posted fields: multipart text parts or url-encoded form fields. */
    private static Map<String, String> fields(StubServer.Request r) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        String type = r.header("Content-Type");
        if (type == null || r.body.length == 0) {
            return out;
        }
        if (type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(r.body, StandardCharsets.UTF_8);
            for (String part : text.split(Pattern.quote(boundary))) {
                int headersEnd = part.indexOf("\r\n\r\n");
                Matcher m = NAME.matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
                if (m.find()) {
                    out.put(m.group(1), part.substring(headersEnd + 4).replaceAll("\r\n$", ""));
                }
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            for (String pair : r.text().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return out;
    }

    /** A ticket the helpdesk does not take: HTTP 200 with its own {"status":"false", message}. */
    private static StubServer.Reply refused(String message) {
        return StubServer.Reply.ok(answer("false", message));
    }

    private static JsonObject answer(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }
}
