/*
 * Part of the stub backend (see StubServer): cFog farm monitoring and graph reports.
 *
 * cFog accounts (collection "cfog-users": email, password, name, phone, role) sign in at
 * POST api/v1/users/login with the form field "data", the Base64 of {"email" or "mobile", "password"};
 * the answer's "id" is the session token ("cfog-tokens"), sent back as the raw Authorization header.
 * A token is swapped for a new one at api/v1/users/refresh-token; device tokens are kept in
 * "cfog-devices"; GET api/v1/notifications answers the user's "cfog-notifications" (those whose
 * phoneNumbers hold the user's phone) grouped by pond, then by device, newest first.
 *
 * Through the connector (get-data) it answers: the ponds/farms of a phone number and product type
 * ("cfog-ponds"), a pond's rice or shrimp diseases ("cfog-diseases"), day-wise averages of a
 * field's or device's readings between from and to in ms ("cfog-readings": {fieldname or deviceid,
 * time (ISO), values}), the COVID report computed from "covid-patients", the BP/CLU/OC status counts
 * of "urban-applications" and one occupancy certificate of them by property id. The graph report
 * requests must carry a valid request signature (x-qnt-reqinit, x-qnt-signature).
 */
package com.peltalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Installs every handler on the given StubServer: four routes answer directly, while connector is
 * appended to HomeRoutes.CONNECTORS and picks a report builder by discoveryType, returning null
 * when the type is missing or not one of its own. All state lives in server.store(), so the routes
 * and report builders read and change the same collections. Login stores a token through newToken,
 * and cfogUser maps the Authorization header back to a user by scanning those tokens, so
 * refresh-token, device-tokens and notifications answer 401 until a login has stored one. A
 * refresh removes the presented token before storing its replacement, so the old token stops
 * working. Day-wise averages group readings by their UTC calendar date and round each field's mean
 * to two decimals, and percent likewise rounds to two decimals, giving 0 when the total is zero.
 */
final class CfogRoutes {

    private static final String[] READINGS = {"phvalue", "temperature", "humidity", "moisture", "standingwaterlevel", "do",
            "ammonia", "ambientTemperature", "signalStrength", "battery", "solar", "salinity", "tds", "turbidity"};

    private CfogRoutes() {
    }

    static void register(StubServer server) {
        server.route("POST", "/api/v1/users/login", r -> {
            JsonObject login;
            try {
                String data = form(r.text()).get("data");
                login = JsonParser.parseString(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                return StubServer.Reply.error(400, "data must be the Base64 of a JSON login");
            }
            String email = Store.string(login.get("email"));
            String mobile = Store.string(login.get("mobile"));
            for (JsonObject user : server.store().all("cfog-users")) {
                boolean named = email != null && email.equalsIgnoreCase(Store.string(user.get("email")))
                        || mobile != null && !mobile.isEmpty() && Store.string(user.get("phone")).endsWith(mobile);
                if (named && Store.string(user.get("password")).equals(Store.string(login.get("password")))) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("id", newToken(server, user));
                    JsonObject who = new JsonObject();
                    for (String key : new String[]{"email", "id", "name", "phone"}) {
                        who.add(key, user.get(key));
                    }
                    answer.add("user", who);
                    answer.add("role", user.get("role"));
                    return StubServer.Reply.ok(answer);
                }
            }
            return StubServer.Reply.error(401, "Invalid email or password");
        });

        server.route("POST", "/api/v1/users/refresh-token", r -> {
            JsonObject user = cfogUser(server, r);
            if (user == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            server.store().all("cfog-tokens").removeIf(t -> Store.string(t.get("token")).equals(r.header("Authorization")));
            JsonObject answer = new JsonObject();
            answer.addProperty("refreshToken", newToken(server, user));
            return StubServer.Reply.ok(answer);
        });

        server.route("POST", "/api/v1/users/device-tokens", r -> {
            JsonObject user = cfogUser(server, r);
            if (user == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            JsonObject device = r.json().getAsJsonObject();
            if (Store.string(device.get("deviceToken")) == null) {
                return StubServer.Reply.error(400, "deviceToken is required");
            }
            device.add("userId", user.get("id"));
            return StubServer.Reply.ok(server.store().insert("cfog-devices", device));
        });

        server.route("GET", "/api/v1/notifications", r -> {
            JsonObject user = cfogUser(server, r);
            if (user == null) {
                return StubServer.Reply.error(401, "Authorization Required");
            }
            String phone = Store.string(user.get("phone"));
            Map<String, Map<String, List<JsonObject>>> byPond = new TreeMap<>();
            JsonObject newestFirst = new JsonObject();
            newestFirst.addProperty("order", "created DESC");
            for (JsonObject n : server.store().find("cfog-notifications", newestFirst)) {
                if (!String.valueOf(n.get("phoneNumbers")).contains(phone.replace("+91", ""))) {
                    continue;
                }
                JsonObject copy = n.deepCopy();
                JsonObject pond = server.store().get("cfog-ponds", Store.string(n.get("pondId")));
                if ("true".equals(r.query.get("includePond")) && pond != null) {
                    JsonObject p = new JsonObject();
                    p.add("id", pond.get("id"));
                    p.add("pondName", pond.get("pondName"));
                    p.add("productType", pond.get("productType"));
                    copy.add("pond", p);
                }
                byPond.computeIfAbsent(Store.string(n.get("pondId")), k -> new TreeMap<>())
                        .computeIfAbsent(Store.string(n.get("deviceId")), k -> new ArrayList<>()).add(copy);
            }
            JsonArray outer = new JsonArray();
            for (Map<String, List<JsonObject>> devices : byPond.values()) {
                JsonArray middle = new JsonArray();
                devices.values().forEach(list -> middle.add(StubServer.array(list)));
                outer.add(middle);
            }
            JsonObject answer = new JsonObject();
            answer.add("notifications", outer);
            return StubServer.Reply.ok(answer);
        });

        HomeRoutes.CONNECTORS.add(r -> connector(server, r));
    }

    private static StubServer.Reply connector(StubServer server, StubServer.Request r) throws Exception {
        JsonObject body = r.object();
        String type = Store.string(body.get("discoveryType"));
        JsonObject data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
        if (type == null) {
            return null;
        }
        switch (type) {
            case "GET_CFOG_PONDS_FARMS_BASED_ON_PHONE_NUMBER":
                return ponds(server, data);
            case "GET_CFOG_RICE_DISEASE_BASED_ON_FARM":
            case "GET_CFOG_FARM_DISEASE_BASED_ON_POND":
                return diseases(server, data, type.contains("RICE") ? "rice" : "shrimp");
            case "DayWise_Avg_agrisen_Millis":
                return dayWise(server, data, "fieldname");
            case "Aeron_Aqual_Daywise_Millis":
                return dayWise(server, data, "deviceid");
            case "Dashboard_Report":
            case "BP-OC-CLU-MobileApp":
            case "OC-Timeseries-Landusereport_Mobile":
                if (!r.signed()) {
                    return StubServer.Reply.error(401, "request signature does not match");
                }
                return type.equals("Dashboard_Report") ? covidReport(server)
                        : type.equals("BP-OC-CLU-MobileApp") ? urbanCounts(server) : occupancy(server, data);
            default:
                return null;
        }
    }

    private static StubServer.Reply ponds(StubServer server, JsonObject data) {
        String phone = Store.string(data.get("phoneNumber"));
        String productType = Store.string(data.get("productType"));
        if (phone == null || phone.trim().isEmpty() || productType == null) {
            return StubServer.Reply.error(400, "phoneNumber and productType are required");
        }
        JsonArray ponds = new JsonArray();
        for (JsonObject pond : server.store().all("cfog-ponds")) {
            if (productType.equalsIgnoreCase(Store.string(pond.get("productType")))
                    && String.valueOf(pond.get("assignedTo")).contains(phone.replace("+91", ""))) {
                ponds.add(pond.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("ponds", ponds);
        return StubServer.Reply.ok(answer);
    }

    private static StubServer.Reply diseases(StubServer server, JsonObject data, String crop) {
        String pondId = Store.string(data.get("pondId"));
        if (server.store().get("cfog-ponds", pondId) == null) {
            return StubServer.Reply.error(404, "no pond or farm with id " + pondId);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : server.store().all("cfog-diseases")) {
            if (pondId.equals(Store.string(d.get("pondId"))) && crop.equals(Store.string(d.get("crop")))) {
                out.add(d);
            }
        }
        return StubServer.Reply.ok(StubServer.array(out));
    }

    /** Averages of each day's readings of the field or device, from and to being epoch ms. */
    private static StubServer.Reply dayWise(StubServer server, JsonObject data, String key) {
        String id = Store.string(data.get(key));
        long from;
        long to;
        try {
            from = Long.parseLong(Store.string(data.get("from")));
            to = Long.parseLong(Store.string(data.get("to")));
        } catch (RuntimeException e) {
            return StubServer.Reply.error(400, "from and to must be epoch milliseconds");
        }
        if (id == null || from > to) {
            return StubServer.Reply.error(400, key + " is required and from must not be after to");
        }
        Map<String, List<JsonObject>> days = new TreeMap<>();
        for (JsonObject reading : server.store().all("cfog-readings")) {
            long time = Instant.parse(Store.string(reading.get("time"))).toEpochMilli();
            if (id.equals(Store.string(reading.get(key))) && time >= from && time <= to) {
                days.computeIfAbsent(Instant.ofEpochMilli(time).toString().substring(0, 10), k -> new ArrayList<>()).add(reading);
            }
        }
        JsonArray out = new JsonArray();
        DateTimeFormatter label = DateTimeFormatter.ofPattern("MMM dd", Locale.ENGLISH);
        for (Map.Entry<String, List<JsonObject>> day : days.entrySet()) {
            JsonObject avg = new JsonObject();
            avg.addProperty("date", label.format(java.time.LocalDate.parse(day.getKey())));
            for (String field : READINGS) {
                double sum = 0;
                int n = 0;
                for (JsonObject reading : day.getValue()) {
                    if (reading.has(field)) {
                        sum += reading.get(field).getAsDouble();
                        n++;
                    }
                }
                if (n > 0) {
                    avg.addProperty(field, Math.round(sum / n * 100) / 100.0);
                }
            }
            out.add(avg);
        }
        return StubServer.Reply.ok(out);
    }

    private static StubServer.Reply covidReport(StubServer server) {
        List<JsonObject> patients = server.store().all("covid-patients");
        int active = 0;
        int recovered = 0;
        int deaths = 0;
        int symptomatic = 0;
        Map<String, int[]> gender = new TreeMap<>();
        Map<String, int[]> age = new LinkedHashMap<>();
        for (String group : new String[]{"0-20", "21-40", "41-60", "60+"}) {
            age.put(group, new int[3]);
        }
        Map<String, int[]> dates = new TreeMap<>();
        for (JsonObject p : patients) {
            String status = Store.string(p.get("status"));
            int s = "Recovered".equals(status) ? 1 : "Death".equals(status) ? 2 : 0;
            active += s == 0 ? 1 : 0;
            recovered += s == 1 ? 1 : 0;
            deaths += s == 2 ? 1 : 0;
            symptomatic += p.has("symptomatic") && p.get("symptomatic").getAsBoolean() ? 1 : 0;
            gender.computeIfAbsent(Store.string(p.get("gender")), k -> new int[3])[s]++;
            int years = p.get("age").getAsInt();
            age.get(years <= 20 ? "0-20" : years <= 40 ? "21-40" : years <= 60 ? "41-60" : "60+")[s]++;
            dates.computeIfAbsent(Store.string(p.get("reportedOn")), k -> new int[3])[0]++;
            if (s > 0) {
                dates.computeIfAbsent(Store.string(p.get("closedOn")), k -> new int[3])[s]++;
            }
        }
        int total = patients.size();
        JsonObject report = new JsonObject();
        JsonObject cases = new JsonObject();
        cases.addProperty("Active", active);
        cases.addProperty("Recovered", recovered);
        cases.addProperty("Reported", total);
        cases.addProperty("Death", deaths);
        report.add("covidCases", one(cases));
        JsonObject symptoms = new JsonObject();
        symptoms.addProperty("Sper", percent(symptomatic, total));
        symptoms.addProperty("Aper", percent(total - symptomatic, total));
        report.add("covidSymptoms", one(symptoms));
        JsonArray genders = new JsonArray();
        gender.forEach((g, c) -> {
            JsonObject o = new JsonObject();
            o.addProperty("Gender", g);
            o.addProperty("Active_cnt", c[0]);
            o.addProperty("Recovered_cnt", c[1]);
            o.addProperty("Death_cnt", c[2]);
            genders.add(o);
        });
        report.add("genderwisecovid", genders);
        JsonArray ages = new JsonArray();
        age.forEach((g, c) -> {
            JsonObject o = new JsonObject();
            o.addProperty("agegroup", g);
            o.addProperty("Active", c[0]);
            o.addProperty("Recovered", c[1]);
            o.addProperty("TotalDeath", c[2]);
            ages.add(o);
        });
        report.add("agewisecovid", ages);
        JsonObject rates = new JsonObject();
        rates.addProperty("recoveryRate", percent(recovered, total));
        rates.addProperty("fatalRate", percent(deaths, total));
        report.add("bbmcovid", one(rates));
        JsonArray days = new JsonArray();
        int[] cum = new int[3];
        for (Map.Entry<String, int[]> d : dates.entrySet()) {
            int[] c = d.getValue();
            cum[0] += c[0];
            cum[1] += c[1];
            cum[2] += c[2];
            JsonObject o = new JsonObject();
            o.addProperty("Date", d.getKey());
            o.addProperty("Active", c[0]);
            o.addProperty("Discharged", c[1]);
            o.addProperty("Death", c[2]);
            o.addProperty("reportedcum", cum[0]);
            o.addProperty("dischargedcum", cum[1]);
            o.addProperty("deathcum", cum[2]);
            o.addProperty("activecum", cum[0] - cum[1] - cum[2]);
            days.add(o);
        }
        report.add("datewisecovid", days);
        return StubServer.Reply.ok(report);
    }

    private static StubServer.Reply urbanCounts(StubServer server) {
        JsonObject answer = new JsonObject();
        for (String kind : new String[]{"bp", "clu", "oc"}) {
            JsonObject counts = new JsonObject();
            int total = 0;
            for (String status : new String[]{"GRANTED", "RETURNED", "REJECTED", "PENDING"}) {
                int n = 0;
                for (JsonObject a : server.store().all("urban-applications")) {
                    n += kind.equals(Store.string(a.get("kind"))) && status.equals(Store.string(a.get("Status"))) ? 1 : 0;
                }
                counts.addProperty(status, n);
                total += n;
            }
            counts.addProperty("TOTAL", total);
            answer.add(kind, counts);
        }
        return StubServer.Reply.ok(answer);
    }

    private static StubServer.Reply occupancy(StubServer server, JsonObject data) {
        String input = Store.string(data.get("input"));
        if (input == null || input.trim().isEmpty()) {
            return StubServer.Reply.error(400, "a property id is required");
        }
        for (JsonObject a : server.store().all("urban-applications")) {
            if ("oc".equals(Store.string(a.get("kind"))) && input.trim().equalsIgnoreCase(Store.string(a.get("UniquePropertyId")))) {
                JsonObject copy = a.deepCopy();
                copy.remove("kind");
                return StubServer.Reply.ok(copy);
            }
        }
        return StubServer.Reply.error(404, "no occupancy certificate for property " + input);
    }

    private static String newToken(StubServer server, JsonObject user) {
        JsonObject token = new JsonObject();
        token.addProperty("token", "cfog-" + UUID.randomUUID());
        token.add("userId", user.get("id"));
        server.store().insert("cfog-tokens", token);
        return Store.string(token.get("token"));
    }

    /** The cFog user whose token is the request's Authorization header, or null. */
    private static JsonObject cfogUser(StubServer server, StubServer.Request r) {
        String auth = r.header("Authorization");
        for (JsonObject token : server.store().all("cfog-tokens")) {
            if (auth != null && auth.equals(Store.string(token.get("token")))) {
                return server.store().get("cfog-users", Store.string(token.get("userId")));
            }
        }
        return null;
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static double percent(int part, int total) {
        return total == 0 ? 0 : Math.round(part * 10000.0 / total) / 100.0;
    }
}
