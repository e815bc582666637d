/*
 * Part of the stub backend (see StubServer): Imphal smart solutions' data sets.
 *
 * Served through the connector call (POST citizen/1.0.0/connector/{tenant}/get-data) with the
 * data set named by the query parameter "dataset": aqi, vmd, wifi, ecb, atcs, cctv or paa.
 * Collection "imphal-devices": {kind (a data set), tenantId, geometry, properties}, one per device.
 * A request must carry X-QNT-REQINIT and an X-QNT-SIGNATURE that is the SHA-512 (hex) of
 * "REQBODY=<body>&SALT=<every other character of X-QNT-REQINIT, from the first>". The air-quality
 * set is the "Environment_Map" discovery type. The answer is the tenant's devices of that set as
 * GeoJSON features: a FeatureCollection, or a plain array of features for ecb and paa.
 */
package com.peltalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class ImphalRoutes {

    private static final List<String> DATA_SETS = Arrays.asList("aqi", "vmd", "wifi", "ecb", "atcs", "cctv", "paa");

    private ImphalRoutes() {
    }

    static void register(StubServer server) {
        HomeRoutes.CONNECTORS.add(r -> devices(server, r));
    }

    /** The devices of the data set the request names, or null when it names none of these. */
    private static StubServer.Reply devices(StubServer server, StubServer.Request r) throws Exception {
        String dataSet = r.query.get("dataset");
        if (!DATA_SETS.contains(dataSet)) {
            return null;
        }
        if (!r.signed()) {
            return StubServer.Reply.error(401, "request is not signed as the app signs it");
        }
        String type = Store.string(r.object().get("discoveryType"));
        if (dataSet.equals("aqi") && !"Environment_Map".equals(type)) {
            return StubServer.Reply.error(404, "no data set " + type);
        }
        JsonArray features = new JsonArray();
        for (JsonObject device : server.store().all("imphal-devices")) {
            if (dataSet.equals(Store.string(device.get("kind"))) && r.group(1).equals(Store.string(device.get("tenantId")))) {
                JsonObject feature = new JsonObject();
                feature.addProperty("type", "Feature");
                feature.add("geometry", device.get("geometry").deepCopy());
                feature.add("properties", device.get("properties").deepCopy());
                features.add(feature);
            }
        }
        if (dataSet.equals("ecb") || dataSet.equals("paa")) {
            return StubServer.Reply.ok(features);
        }
        JsonObject collection = new JsonObject();
        collection.addProperty("type", "FeatureCollection");
        collection.add("features", features);
        return StubServer.Reply.ok(collection);
    }
}
