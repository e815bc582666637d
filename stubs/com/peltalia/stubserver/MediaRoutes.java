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
 *
 * Gurugram payments:
 * - GET .../PropertyTaxReplica/FeatureServer/8/query?where=&outFields=&f=pjson: the records of
 *   "property-tax" that match the where clause (one "field = 'v'" or "field like 'v'", '' for a quote,
 *   like with % and _ and without case), each as {attributes} holding the outFields ("*" = all).
 * - GET /MCGMobileWebService/ws/getConsumerDetails?consumerNo=&siteCode=: {data} of the
 *   "water-accounts" record ({billNo, billDate, consumerName, amtPayable = billAmount less the paid
 *   "gateway-payments" of the account}), {data: null} for an unknown consumer.
 * - GET /EazyPG?merchantid=&mandatory fields=&returnurl=&Reference No=&submerchantid=&transaction
 *   amount=&paymode=: the payment gateway, a billing service. The fields are AES/ECB encrypted with
 *   the key of the "merchants" record and Base64 coded. It keeps the attempt in "gateway-payments" and
 *   answers unpaid: a page that goes on (meta refresh) to the decrypted return URL with the reference
 *   and "Response_Code=unpaid". It never pays.
 */
package com.peltalia.stubserver;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class MediaRoutes {

    private static final String[] STORE_ROWS = {"updated", "size", "installs", "version", "requires"};
    private static final Pattern WHERE = Pattern.compile("\\s*(\\w+)\\s*(=|(?i:like))\\s*'((?:[^']|'')*)'\\s*");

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
            if (!"Citizen_App_Updates".equals(Store.string(r.object().get("discoveryType")))) {
                return null;
            }
            if (!r.signed()) {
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

        server.route("GET", "/server/rest/services/PTaxReplica/PropertyTaxReplica/FeatureServer/8/query", r -> {
            Matcher where = WHERE.matcher(r.query.getOrDefault("where", ""));
            if (!where.matches() || server.store().all("property-tax").stream().noneMatch(p -> p.has(where.group(1)))) {
                return StubServer.Reply.error(400, "Unable to complete operation: invalid where clause");
            }
            Pattern value = like(where.group(3).replace("''", "'"), where.group(2).equals("="));
            String fields = r.query.getOrDefault("outFields", "*");
            com.google.gson.JsonArray features = new com.google.gson.JsonArray();
            for (JsonObject property : server.store().all("property-tax")) {
                if (property.has(where.group(1)) && value.matcher(Store.text(property.get(where.group(1)))).matches()) {
                    JsonObject attributes = new JsonObject();
                    for (String field : property.keySet()) {
                        if (fields.equals("*") || ("," + fields + ",").contains("," + field + ",")) {
                            attributes.add(field, property.get(field));
                        }
                    }
                    JsonObject feature = new JsonObject();
                    feature.add("attributes", attributes);
                    features.add(feature);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("objectIdFieldName", "objectid");
            answer.add("features", features);
            return StubServer.Reply.ok(answer);
        });

        server.route("GET", "/MCGMobileWebService/ws/getConsumerDetails", r -> {
            String consumer = r.query.get("consumerNo");
            String site = r.query.get("siteCode");
            if (consumer == null || consumer.trim().isEmpty() || site == null || site.trim().isEmpty()) {
                return StubServer.Reply.error(400, "consumerNo and siteCode are required");
            }
            JsonObject account = account(server, consumer.trim(), site.trim());
            JsonObject answer = new JsonObject();
            answer.add("data", account == null ? null : due(server, account));
            return StubServer.Reply.ok(answer);
        });

        server.route("GET", "/EazyPG", r -> {
            JsonObject merchant = server.store().get("merchants", r.query.get("merchantid"));
            if (merchant == null) {
                return page(400, "Invalid merchant", null);
            }
            String key = Store.string(merchant.get("key"));
            String[] fields = decrypt(key, r.query.get("mandatory fields")).split("\\|", -1);
            String returnUrl = decrypt(key, r.query.get("returnurl"));
            String reference = decrypt(key, r.query.get("Reference No"));
            String amount = decrypt(key, r.query.get("transaction amount"));
            if (fields.length != 7 || returnUrl.isEmpty() || !fields[0].equals(reference) || !fields[2].equals(amount)
                    || !fields[1].equals(decrypt(key, r.query.get("submerchantid"))) || !amount.matches("[1-9][0-9]*")) {
                return page(400, "Invalid payment request", null);
            }
            JsonObject account = account(server, fields[5], fields[4]);
            if (account == null) {
                return page(404, "Unknown consumer " + fields[5], null);
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("id", reference);
            payment.addProperty("consumerNo", fields[5]);
            payment.addProperty("siteCode", fields[4]);
            payment.addProperty("amount", Integer.parseInt(amount));
            payment.addProperty("payer", fields[3]);
            payment.addProperty("mobile", fields[6]);
            payment.addProperty("paymode", decrypt(key, r.query.get("paymode")));
            payment.addProperty("returnUrl", returnUrl);
            payment.addProperty("status", "unpaid");
            server.store().insert("gateway-payments", payment);
            return page(200, "Payment not completed", returnUrl + "?ReferenceNo=" + URLEncoder.encode(reference, "UTF-8") + "&Response_Code=unpaid");
        });
    }

    private static JsonObject account(StubServer server, String consumer, String site) {
        for (JsonObject account : server.store().all("water-accounts")) {
            if (consumer.equals(Store.string(account.get("consumerNo"))) && site.equals(Store.string(account.get("siteCode")))) {
                return account;
            }
        }
        return null;
    }

    /** The account's current bill: what is payable is the bill less the gateway's paid payments. */
    private static JsonObject due(StubServer server, JsonObject account) {
        int paid = 0;
        for (JsonObject payment : server.store().all("gateway-payments")) {
            if ("paid".equals(Store.string(payment.get("status"))) && account(server, Store.string(payment.get("consumerNo")),
                    Store.string(payment.get("siteCode"))) == account) {
                paid += payment.get("amount").getAsInt();
            }
        }
        JsonObject data = new JsonObject();
        data.add("billNo", account.get("billNo"));
        data.add("billDate", account.get("billDate"));
        data.add("consumerName", account.get("consumerName"));
        data.addProperty("amtPayable", account.get("billAmount").getAsInt() - paid);
        return data;
    }

    /** SQL like (or, when exact, equality) as a pattern; like ignores case. */
    private static Pattern like(String value, boolean exact) {
        if (exact) {
            return Pattern.compile(Pattern.quote(value));
        }
        StringBuilder re = new StringBuilder();
        for (char ch : value.toCharArray()) {
            re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    /** A gateway field: Base64 (its '+' read as a space from the query) of AES/ECB/PKCS5; "" when not readable. */
    private static String decrypt(String key, String field) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] data = Base64.getMimeDecoder().decode(field.trim().replace(' ', '+'));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** A gateway page with a message that goes on to the next URL (when given). */
    private static StubServer.Reply page(int status, String message, String next) {
        String refresh = next == null ? "" : "<meta http-equiv=\"refresh\" content=\"0;url=" + next.replace("&", "&amp;") + "\">";
        return new StubServer.Reply(status, "text/html; charset=utf-8", ("<html><head>" + refresh + "</head><body><p>" + message
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
