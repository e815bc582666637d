/*
 * Part of the stub backend (see StubServer): video upload and report, the store version check, payments.
 *
 * The recorded video goes to the file store of FileRoutes (POST {context}/{version}/files/video); its
 * report is the SMS the app composes with the link that store answers.
 *
 * Store version check (the splash screen, PlayStoreUpdate):
 * - GET /store/apps/details?id={package}: the store's page of the app of "store-apps" with that id,
 *   its info rows (updated, size, installs, version, requires) as "hAyfc" blocks, each value in an
 *   outer and an inner "htlgb" element, as the page the app reads (the 8th "htlgb" is the version).
 * - connector data set "Citizen_App_Updates" (through HomeRoutes' get-data): the "app-updates" record
 *   of the tenant ({AppVersion, gurugramComplaintInfo}), for a request whose x-qnt-signature is the
 *   SHA-512 of "REQBODY={body}&SALT={odd digits of x-qnt-reqinit}".
 */
package com.peltalia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class MediaRoutes {

    private static final String[] STORE_ROWS = {"updated", "size", "installs", "version", "requires"};

    private MediaRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/store/apps/details", r -> {
            JsonObject app = server.store().get("store-apps", r.query.get("id"));
            if (app == null) {
                return new StubServer.Reply(404, "text/html; charset=utf-8",
                        "<html><body>We're sorry, the requested URL was not found.</body></html>".getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder html = new StringBuilder("<html><body><h1>").append(Store.text(app.get("name"))).append("</h1>");
            for (String row : STORE_ROWS) {
                html.append("<div class=\"hAyfc\"><div class=\"BgcNfc\">").append(row).append("</div><span class=\"htlgb\">")
                        .append("<div class=\"IQ1z0d\"><span class=\"htlgb\">").append(Store.text(app.get(row)))
                        .append("</span></div></span></div>");
            }
            return new StubServer.Reply(200, "text/html; charset=utf-8",
                    html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });

        HomeRoutes.CONNECTORS.add(r -> {
            JsonElement body;
            try {
                body = r.json();
            } catch (JsonParseException e) {
                return null;
            }
            if (!body.isJsonObject() || !"Citizen_App_Updates".equals(Store.string(body.getAsJsonObject().get("discoveryType")))) {
                return null;
            }
            if (!signed(r, body)) {
                return StubServer.Reply.error(401, "request signature does not match");
            }
            String tenant = r.path.split("/")[4];
            for (JsonObject update : server.store().all("app-updates")) {
                if (tenant.equals(Store.string(update.get("tenantId")))) {
                    JsonObject out = update.deepCopy();
                    out.remove("tenantId");
                    return StubServer.Reply.ok(out);
                }
            }
            return StubServer.Reply.error(404, "no app updates for " + tenant);
        });
    }

    /** Whether the request carries the signature of its body (x-qnt-reqinit, x-qnt-signature). */
    static boolean signed(StubServer.Request r, JsonElement body) throws Exception {
        String init = r.header("x-qnt-reqinit");
        String signature = r.header("x-qnt-signature");
        if (init == null || signature == null) {
            return false;
        }
        StringBuilder salt = new StringBuilder();
        for (int i = 0; i < init.length(); i += 2) {
            salt.append(init.charAt(i));
        }
        byte[] hash = MessageDigest.getInstance("SHA-512")
                .digest(("REQBODY=" + body + "&SALT=" + salt.toString().trim()).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString().equals(signature);
    }
}
