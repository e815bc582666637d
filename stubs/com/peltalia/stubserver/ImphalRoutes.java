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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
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
        String reqInit = r.header("X-QNT-REQINIT");
        String signature = r.header("X-QNT-SIGNATURE");
        if (reqInit == null || signature == null || reqInit.isEmpty()) {
            return StubServer.Reply.error(401, "request is not signed");
        }
        StringBuilder salt = new StringBuilder();
        for (int i = 0; i < reqInit.length(); i += 2) {
            salt.append(reqInit.charAt(i));
        }
        if (!signature.equalsIgnoreCase(sha512("REQBODY=" + r.text() + "&SALT=" + salt))) {
            return StubServer.Reply.error(401, "signature does not match the request");
        }
        JsonElement body;
        try {
            body = r.json();
        } catch (JsonParseException e) {
            return StubServer.Reply.error(400, "body is not valid JSON");
        }
        String type = body.isJsonObject() ? Store.string(body.getAsJsonObject().get("discoveryType")) : null;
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

    private static String sha512(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
