/*
 * Part of the stub backend (see StubServer): Gurugram smart solutions' environment, water, drainage, STP, lighting, parking and OFC data.
 *
 * These data sets answer the signed connector call (POST citizen/1.0.0/connector/{tenant}/get-data,
 * served in HomeRoutes) by discoveryType. The request must carry x-qnt-reqinit and x-qnt-signature,
 * the SHA-512 hex of "REQBODY=" + body + "&SALT=" + the characters at odd positions of
 * x-qnt-reqinit; a request that does not is refused (401).
 *
 * Collections: "smart-air" (air quality sensors), "smart-flow-meters" (water flow meters),
 * "smart-flow-readings" (their readings, "last_updated" ISO UTC), "smart-drainage" (drainage
 * water-quality stations), "smart-stp-plants" (sewage treatment plants, "Industry Id"),
 * "smart-stp-stations" (a plant's flow stations, "industryid"), "smart-stp-readings" (their
 * readings, "identifier" = the station's uniqueidentifier, "date_time" ISO UTC), "smart-lamps"
 * (street-light CCMS units) and "smart-ofc" (GeoJSON features of the optical-fibre network).
 */
package com.peltalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.List;

final class SmartSolutionsRoutes {

    /** The STP readings shown as key/value rows, in this order, with their units. */
    private static final String[][] STP_PARAMETERS = {
            {"BOD", "BOD", "mg/l"}, {"COD", "COD", "mg/l"}, {"TSS", "TSS", "mg/l"},
            {"pH", "pH", ""}, {"do", "DO", "mg/l"}, {"FLOW", "Flow", "m3/hr"}};

    private SmartSolutionsRoutes() {
    }

    static void register(StubServer server) {
        HomeRoutes.CONNECTORS.add(r -> {
            JsonObject request = r.object();
            String type = Store.string(request.get("discoveryType"));
            JsonObject data = request.has("data") && request.get("data").isJsonObject() ? request.getAsJsonObject("data") : new JsonObject();
            Store store = server.store();
            JsonElement answer;
            switch (type == null ? "" : type) {
                case "Environment_Mobileapp":
                    answer = StubServer.array(store.all("smart-air"));
                    break;
                case "WaterFlowMeeter_CKC2.0":
                    answer = page(store.all("smart-flow-meters"), "water-flow-meters");
                    break;
                case "WaterFlowMeter_DownloadData_CKC2.0":
                    answer = range(store.all("smart-flow-readings"), "last_updated", data);
                    break;
                case "STP-Callback-Data_DrainageSystem":
                    answer = StubServer.array(store.all("smart-drainage"));
                    break;
                case "STPForMultipleFlows-TimeSeries-data":
                    answer = StubServer.array(store.all("smart-stp-plants"));
                    break;
                case "STP-Station-Flows":
                    answer = where(store.all("smart-stp-stations"), "industryid", Store.string(data.get("input")));
                    break;
                case "STP-Station-Readings":
                    answer = latestReading(store.all("smart-stp-readings"), Store.string(data.get("uniqueid")));
                    break;
                case "STP_DownloadData_CKC2.0":
                    answer = range(store.all("smart-stp-readings"), "date_time", data);
                    break;
                case "CCMSRelaTime":
                    answer = StubServer.array(store.all("smart-lamps"));
                    break;
                case "mobile_api_lighting_kpi":
                    answer = lightingKpi(store.all("smart-lamps"));
                    break;
                case "GIS-OFCNetwork":
                    JsonObject collection = new JsonObject();
                    collection.addProperty("type", "FeatureCollection");
                    collection.add("features", StubServer.array(store.all("smart-ofc")));
                    answer = collection;
                    break;
                default:
                    return null;
            }
            if (!r.signed()) {
                return StubServer.Reply.error(401, "Request signature not matched");
            }
            return answer == null ? StubServer.Reply.error(400, "from and to are required") : StubServer.Reply.ok(answer);
        });
    }

    /** The meters' answer: the list with its count. */
    private static JsonObject page(List<JsonObject> items, String domain) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("domain", domain);
        out.addProperty("totalRecordsCount", String.valueOf(items.size()));
        out.add("data", StubServer.array(items));
        return out;
    }

    /**
     * {"data": the readings whose time field lies between data.input.data.from and .to (epoch
     * millis), oldest first}, or null when the range is missing.
     */
    private static JsonObject range(List<JsonObject> items, String field, JsonObject data) {
        JsonElement input = data.get("input");
        JsonElement range = input != null && input.isJsonObject() ? input.getAsJsonObject().get("data") : null;
        if (range == null || !range.isJsonObject()) {
            return null;
        }
        long from;
        long to;
        try {
            from = Long.parseLong(Store.string(range.getAsJsonObject().get("from")));
            to = Long.parseLong(Store.string(range.getAsJsonObject().get("to")));
        } catch (NumberFormatException e) {
            return null;
        }
        JsonArray rows = new JsonArray();
        JsonObject order = new JsonObject();
        order.addProperty("order", field + " ASC");
        for (JsonObject item : Store.find(items, order)) {
            long at = Instant.parse(Store.string(item.get(field))).toEpochMilli();
            if (at >= from && at <= to) {
                rows.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", rows);
        return out;
    }

    private static JsonArray where(List<JsonObject> items, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            if (value != null && value.equals(Store.string(item.get(field)))) {
                out.add(item);
            }
        }
        return out;
    }

    /** The station's newest reading as rows of {key, value}; no rows when it has none. */
    private static JsonArray latestReading(List<JsonObject> readings, String station) {
        JsonObject latest = null;
        for (JsonObject reading : readings) {
            if (station != null && station.equals(Store.string(reading.get("identifier")))
                    && (latest == null || Store.compare(reading.get("date_time"), latest.get("date_time")) > 0)) {
                latest = reading;
            }
        }
        JsonArray rows = new JsonArray();
        if (latest == null) {
            return rows;
        }
        for (String[] parameter : STP_PARAMETERS) {
            if (latest.has(parameter[0]) && !latest.get(parameter[0]).isJsonNull()) {
                JsonObject row = new JsonObject();
                row.addProperty("key", parameter[1]);
                row.addProperty("value", (Store.text(latest.get(parameter[0])) + " " + parameter[2]).trim());
                rows.add(row);
            }
        }
        JsonObject time = new JsonObject();
        time.addProperty("key", "Last Updated");
        time.addProperty("value", Store.string(latest.get("date_time")));
        rows.add(time);
        return rows;
    }

    /**
     * The lighting KPIs of the CCMS units: counts by relay and communication status, sums of
     * their lamps and loads (kW), inactive = total load - active power, and the newest update.
     */
    private static JsonObject lightingKpi(List<JsonObject> lamps) {
        int on = 0;
        int off = 0;
        int ncom = 0;
        BigDecimal lampsTotal = BigDecimal.ZERO;
        BigDecimal lampsOn = BigDecimal.ZERO;
        BigDecimal lampsOff = BigDecimal.ZERO;
        BigDecimal lampsFaulty = BigDecimal.ZERO;
        BigDecimal load = BigDecimal.ZERO;
        BigDecimal active = BigDecimal.ZERO;
        String updated = null;
        for (JsonObject lamp : lamps) {
            if ("NCOM".equalsIgnoreCase(Store.string(lamp.get("ccms_status")))) {
                ncom++;
            } else if ("ON".equalsIgnoreCase(Store.string(lamp.get("ccms_relay_status")))) {
                on++;
            } else {
                off++;
            }
            lampsTotal = lampsTotal.add(number(lamp, "total_lamps"));
            lampsOn = lampsOn.add(number(lamp, "on_lamps"));
            lampsOff = lampsOff.add(number(lamp, "off_lamps"));
            lampsFaulty = lampsFaulty.add(number(lamp, "faulty_lamps"));
            load = load.add(number(lamp, "totalload"));
            active = active.add(number(lamp, "activePower"));
            String at = Store.string(lamp.get("lastUpdated"));
            if (at != null && (updated == null || at.compareTo(updated) > 0)) {
                updated = at;
            }
        }
        JsonObject kpi = new JsonObject();
        kpi.addProperty("totalccms", String.valueOf(lamps.size()));
        kpi.addProperty("ccmson", String.valueOf(on));
        kpi.addProperty("ccmsoff", String.valueOf(off));
        kpi.addProperty("ccmsncom", String.valueOf(ncom));
        kpi.addProperty("totallmaps", lampsTotal.toPlainString());
        kpi.addProperty("comonlamps", lampsOn.toPlainString());
        kpi.addProperty("comofflamps", lampsOff.toPlainString());
        kpi.addProperty("comfaultylamps", lampsFaulty.toPlainString());
        kpi.addProperty("unknownlamps", lampsTotal.subtract(lampsOn).subtract(lampsOff).subtract(lampsFaulty).toPlainString());
        kpi.addProperty("comtotalload", load.toPlainString());
        kpi.addProperty("comactive", active.toPlainString());
        kpi.addProperty("inactive", load.subtract(active).toPlainString());
        kpi.addProperty("last_updated", updated);
        return kpi;
    }

    private static BigDecimal number(JsonObject o, String field) {
        try {
            return new BigDecimal(Store.text(o.get(field)));
        } catch (NumberFormatException | NullPointerException e) {
            return BigDecimal.ZERO;
        }
    }
}
