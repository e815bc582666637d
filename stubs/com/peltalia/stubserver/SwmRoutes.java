/*
 * Part of the stub backend (see StubServer): Gurugram smart solutions' cameras, live bus, points of interest and solid-waste complaints.
 *
 * Connector data sets (POST citizen/1.0.0/connector/{tenant}/get-data, by discoveryType):
 * "CameraIP-Data_new" the collection "smart-cameras"; "LiveBus_CKC_2.0" {data: "live-buses"};
 * "POI_CKC2.0" {types, data: {type: [items]}} grouped from "pois" by their "type" in order of first
 * appearance; "SWMVehicles-Timeseries-MobileTeam" {data: "swm-vehicles"};
 * "SWM_CleaningVehilces_MobileApp" "swm-cleaning-vehicles"; "Mobile_SWM_KPI" counted from
 * "swm-vehicles" (TYPE, STATUS), "swm-bins" and "swm-sites" (by "kind"); "SWM-Complaintsdetails"
 * "swm-complaint-records".
 *
 * The SWM complaint server (https://swm.example/): GET api/categories ("swm-categories"),
 * GET api/complaints?mobile= (the "swm-complaints" whose UserId is that number, newest last, with
 * their CategoryName), POST api/complaints (multipart: part "input" the complaint JSON, optional
 * part "image" kept in FileRoutes' file store, its URL in ImgUrl).
 */
package com.peltalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SwmRoutes {

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private SwmRoutes() {
    }

    static void register(StubServer server) {
        HomeRoutes.CONNECTORS.add(r -> connector(server, r));

        server.route("GET", "/api/categories", r -> StubServer.Reply.ok(StubServer.array(server.store().all("swm-categories"))));

        server.route("GET", "/api/complaints", r -> {
            String mobile = r.query.get("mobile");
            if (mobile == null || mobile.trim().isEmpty()) {
                return StubServer.Reply.error(400, "mobile is required");
            }
            JsonArray out = new JsonArray();
            for (JsonObject c : server.store().all("swm-complaints")) {
                if (mobile.equals(Store.string(c.get("UserId")))) {
                    out.add(withCategoryName(server, c));
                }
            }
            return StubServer.Reply.ok(out);
        });

        server.route("POST", "/api/complaints", r -> {
            Map<String, byte[][]> parts = parts(r);
            if (parts == null || !parts.containsKey("input")) {
                return StubServer.Reply.error(400, "multipart part input expected");
            }
            JsonObject input;
            try {
                JsonElement e = JsonParser.parseString(new String(parts.get("input")[1], StandardCharsets.UTF_8));
                input = e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (JsonParseException e) {
                input = null;
            }
            if (input == null) {
                return StubServer.Reply.error(400, "input is not a JSON object");
            }
            String complaint = Store.string(input.get("Complaint"));
            String user = Store.string(input.get("UserId"));
            if (complaint == null || complaint.trim().isEmpty() || user == null || user.trim().isEmpty()
                    || !number(input.get("Lat")) || !number(input.get("Lng"))) {
                return StubServer.Reply.error(400, "Complaint, UserId, Lat and Lng are required");
            }
            if (category(server, Store.string(input.get("CategoryId"))) == null) {
                return StubServer.Reply.error(400, "no category " + input.get("CategoryId"));
            }
            String id = server.store().newId();
            input.addProperty("ComplaintId", id);
            input.addProperty("ComplaintNo", "SWM-" + id);
            input.addProperty("ComplaintDate", new SimpleDateFormat("MMM dd yyyy hh:mm:ss:SSSa", Locale.US).format(new Date()));
            input.addProperty("Status", "Open");
            byte[][] image = parts.get("image");
            input.addProperty("ImgUrl", image == null ? "" : server.baseUrl() + "/swm/1.0.0"
                    + FileRoutes.put(server, "swm", new String(image[0], StandardCharsets.UTF_8), image[1]));
            server.store().insert("swm-complaints", input);
            return StubServer.Reply.ok(withCategoryName(server, input));
        });
    }

    /** The answer to a get-data request for one of this area's data sets, or null. */
    private static StubServer.Reply connector(StubServer server, StubServer.Request r) {
        String type = Store.string(r.object().get("discoveryType"));
        if (type == null) {
            return null;
        }
        switch (type) {
            case "CameraIP-Data_new":
                return StubServer.Reply.ok(StubServer.array(server.store().all("smart-cameras")));
            case "SWM_CleaningVehilces_MobileApp":
                return StubServer.Reply.ok(StubServer.array(server.store().all("swm-cleaning-vehicles")));
            case "SWM-Complaintsdetails":
                return StubServer.Reply.ok(StubServer.array(server.store().all("swm-complaint-records")));
            case "LiveBus_CKC_2.0":
                return StubServer.Reply.ok(data(server, "live-buses"));
            case "SWMVehicles-Timeseries-MobileTeam":
                return StubServer.Reply.ok(data(server, "swm-vehicles"));
            case "POI_CKC2.0":
                return StubServer.Reply.ok(pois(server));
            case "Mobile_SWM_KPI":
                return StubServer.Reply.ok(kpi(server));
            default:
                return null;
        }
    }

    private static JsonObject data(StubServer server, String collection) {
        JsonObject out = new JsonObject();
        out.add("data", StubServer.array(server.store().all(collection)));
        return out;
    }

    private static JsonObject pois(StubServer server) {
        JsonArray types = new JsonArray();
        JsonObject data = new JsonObject();
        for (JsonObject poi : server.store().all("pois")) {
            String type = Store.string(poi.get("type"));
            if (!data.has(type)) {
                types.add(type);
                data.add(type, new JsonArray());
            }
            JsonObject item = poi.deepCopy();
            item.remove("type");
            data.getAsJsonArray(type).add(item);
        }
        JsonObject out = new JsonObject();
        out.add("types", types);
        out.add("data", data);
        return out;
    }

    private static JsonObject kpi(StubServer server) {
        Map<String, Integer> counts = new HashMap<>();
        for (JsonObject v : server.store().all("swm-vehicles")) {
            counts.merge("TYPE:" + String.valueOf(Store.string(v.get("TYPE"))).toLowerCase(), 1, Integer::sum);
            counts.merge("STATUS:" + String.valueOf(Store.string(v.get("STATUS"))).toLowerCase(), 1, Integer::sum);
        }
        for (JsonObject site : server.store().all("swm-sites")) {
            counts.merge("KIND:" + Store.string(site.get("kind")), 1, Integer::sum);
        }
        JsonObject out = new JsonObject();
        out.addProperty("TotalVehicles", server.store().all("swm-vehicles").size());
        out.addProperty("PrimaryTypecategory", counts.getOrDefault("TYPE:primary", 0));
        out.addProperty("SecondaryTypecategory", counts.getOrDefault("TYPE:secondary", 0));
        out.addProperty("RunningmaintainStatus", counts.getOrDefault("STATUS:running", 0));
        out.addProperty("stoppedStatus", counts.getOrDefault("STATUS:stand by", 0));
        out.addProperty("notstartedStatus", counts.getOrDefault("STATUS:not_started", 0));
        out.addProperty("Bins", server.store().all("swm-bins").size());
        for (String kind : Arrays.asList("totalParking", "FCTS", "Plant", "Khatta_Point", "MTS_Point")) {
            out.addProperty(kind, counts.getOrDefault("KIND:" + kind, 0));
        }
        return out;
    }

    private static JsonObject category(StubServer server, String id) {
        for (JsonObject c : server.store().all("swm-categories")) {
            if (id != null && id.equals(Store.string(c.get("CategoryId")))) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject withCategoryName(StubServer server, JsonObject complaint) {
        JsonObject copy = complaint.deepCopy();
        JsonObject category = category(server, Store.string(complaint.get("CategoryId")));
        copy.add("CategoryName", category == null ? null : category.get("CategoryName"));
        return copy;
    }

    private static boolean number(JsonElement e) {
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber();
    }

    /** The parts of a multipart body by name: {file name, bytes}; null when it is not multipart. */
    private static Map<String, byte[][]> parts(StubServer.Request r) {
        String type = r.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(r.body, StandardCharsets.ISO_8859_1);
        Map<String, byte[][]> parts = new HashMap<>();
        for (int at = text.indexOf(boundary); at >= 0; ) {
            int headersEnd = text.indexOf("\r\n\r\n", at);
            int next = headersEnd < 0 ? -1 : text.indexOf("\r\n" + boundary, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = text.substring(at, headersEnd);
            Matcher name = PART_NAME.matcher(headers);
            Matcher file = FILE_NAME.matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), new byte[][]{(file.find() ? file.group(1) : "").getBytes(StandardCharsets.UTF_8),
                        Arrays.copyOfRange(r.body, headersEnd + 4, next)});
            }
            at = next + 2;
        }
        return parts;
    }
}
