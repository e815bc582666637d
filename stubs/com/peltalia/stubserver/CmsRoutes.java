/*
 * Part of the stub backend (see StubServer): CMS schemas and contents read by the module screens.
 * GET cms/1.0.0/schemas/{tenant}?filter= and GET cms/1.0.0/cms-contents/{tenant}?filter= answer the
 * items of the collections "schemas" and "cms-contents" that match the filter's where, sorted by its
 * order (default "lastUpdated DESC", the id breaking ties), continued after its "searchafter" key,
 * then skipped and limited. Every item of the reply carries "_search_after" (its sort key: date
 * fields as epoch milliseconds, then its id) and "_total_count" (the matches before paging). The
 * three tenant names the app uses are one city's CMS. bloodDonors() answers the connector's
 * "getBloodDonorsData": the collection "blood-donors" paged by data.offset/limit.
 */
package com.peltalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class CmsRoutes {

    private static final List<String> TENANTS = Arrays.asList("city.example", "itanagar.com", "tenant.example");

    private CmsRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/cms/1\\.0\\.0/schemas/([^/]+)", r -> query(server, r, "schemas"));
        server.route("GET", "/cms/1\\.0\\.0/cms-contents/([^/]+)", r -> query(server, r, "cms-contents"));
    }

    /**
     * The blood donors list of the connector (POST citizen/1.0.0/connector/{tenant}/get-data with
     * discoveryType "getBloodDonorsData"; HomeRoutes' get-data route hands those requests here).
     */
    static StubServer.Reply bloodDonors(StubServer server, StubServer.Request r) {
        if (server.user(r) == null) {
            return StubServer.Reply.error(401, "Authorization Required");
        }
        JsonObject body = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        JsonObject data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
        JsonObject filter = new JsonObject();
        filter.addProperty("order", "lastUpdated DESC");
        List<JsonObject> donors = server.store().find("blood-donors", filter);
        JsonObject page = new JsonObject();
        page.add("skip", data.has("offset") ? data.get("offset") : Store.of(0));
        page.add("limit", data.has("limit") ? data.get("limit") : Store.of(-1));
        JsonArray reply = new JsonArray();
        for (JsonObject donor : Store.find(donors, page)) {
            JsonObject item = donor.deepCopy();
            item.addProperty("totalCount", donors.size());
            reply.add(item);
        }
        return StubServer.Reply.ok(reply);
    }

    private static StubServer.Reply query(StubServer server, StubServer.Request r, String collection) {
        if (!TENANTS.contains(r.group(1))) {
            return StubServer.Reply.error(404, "unknown tenant: " + r.group(1));
        }
        JsonObject filter;
        try {
            filter = r.filter();
        } catch (JsonParseException | IllegalStateException e) {
            return StubServer.Reply.error(400, "filter is not valid JSON");
        }
        JsonObject where = new JsonObject();
        if (filter.has("where") && filter.get("where").isJsonObject()) {
            where.add("where", filter.get("where"));
        }
        List<JsonObject> matches = server.store().find(collection, where);
        List<String[]> order = order(filter);
        Comparator<JsonObject> byKey = (a, b) -> compareKeys(key(a, order), key(b, order), order);
        matches.sort(byKey);
        List<String> after = new ArrayList<>();
        if (filter.has("searchafter") && filter.get("searchafter").isJsonArray()) {
            filter.getAsJsonArray("searchafter").forEach(v -> after.add(Store.text(v)));
        }
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject o : matches) {
            if (after.isEmpty() || compareKeys(key(o, order), after, order) > 0) {
                rest.add(o);
            }
        }
        JsonObject page = new JsonObject();
        page.add("skip", filter.has("skip") ? filter.get("skip") : filter.has("offset") ? filter.get("offset") : Store.of(0));
        page.add("limit", filter.has("limit") && !filter.get("limit").isJsonNull() ? filter.get("limit") : Store.of(-1));
        JsonArray reply = new JsonArray();
        for (JsonObject o : Store.find(rest, page)) {
            JsonObject item = o.deepCopy();
            JsonArray searchAfter = new JsonArray();
            key(o, order).forEach(searchAfter::add);
            item.add("_search_after", searchAfter);
            item.addProperty("_total_count", matches.size());
            reply.add(item);
        }
        return StubServer.Reply.ok(reply);
    }

    /** {field, "ASC"|"DESC"} of the filter's order, then the id ascending. */
    private static List<String[]> order(JsonObject filter) {
        List<String> specs = new ArrayList<>();
        JsonElement o = filter.get("order");
        if (o != null && o.isJsonArray()) {
            o.getAsJsonArray().forEach(x -> specs.add(x.getAsString()));
        } else if (o != null && o.isJsonPrimitive()) {
            specs.addAll(Arrays.asList(o.getAsString().split(",")));
        } else {
            specs.add("lastUpdated DESC");
        }
        List<String[]> out = new ArrayList<>();
        for (String spec : specs) {
            String[] p = spec.trim().split("\\s+");
            if (!p[0].isEmpty() && !p[0].equals("id")) {
                out.add(new String[]{p[0], p.length > 1 ? p[1].toUpperCase() : "ASC"});
            }
        }
        out.add(new String[]{"id", "ASC"});
        return out;
    }

    /** The item's sort key as text: dates as epoch milliseconds, a missing value as "". */
    private static List<String> key(JsonObject o, List<String[]> order) {
        List<String> key = new ArrayList<>();
        for (String[] spec : order) {
            String v = Store.text(Store.value(o, spec[0]));
            try {
                v = Long.toString(Instant.parse(v).toEpochMilli());
            } catch (RuntimeException notADate) {
                // kept as it is
            }
            key.add(v);
        }
        return key;
    }

    private static Double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException text) {
            return null;
        }
    }

    /** Compares keys element by element (numbers as numbers, before texts) in the order's directions. */
    private static int compareKeys(List<String> a, List<String> b, List<String[]> order) {
        for (int i = 0; i < Math.min(Math.min(a.size(), b.size()), order.size()); i++) {
            Double x = number(a.get(i));
            Double y = number(b.get(i));
            int c = x != null && y != null ? Double.compare(x, y)
                    : x != null ? -1 : y != null ? 1 : a.get(i).compareTo(b.get(i));
            if (c != 0) {
                return order.get(i)[1].equals("DESC") ? -c : c;
            }
        }
        return 0;
    }
}
