/*
 * Part of the stub backend (see StubServer): sign-in, OTP, tokens, user details, consents, profile, device registration, logout.
 *
 * The server "sends" an OTP by SMS when a login or a sign-up is asked for: it generates one per
 * mobile number and keeps it in the "otps" collection ({id: mobile, mobile, otp}), where a test
 * reads it as a user reads the SMS. The same OTP verifies the login, is the password of the token
 * grant and of every later token refresh, until a new one is sent to that number. Pending sign-ups
 * wait in "signups" (id = mobile) until their OTP is verified; then they become "users".
 * Errors are {"error":{"statusCode","code","message"}}; a wrong OTP or grant is a 400, never a 401
 * (a 401 makes the app refresh its token), and code 5002 means "not registered".
 */
package com.peltalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

final class AccountRoutes {

    static final int NOT_REGISTERED = 5002;
    static final int ALREADY_REGISTERED = 4009;
    static final int INVALID_OTP = 4001;
    static final int INVALID_GRANT = 4002;
    static final int BAD_INPUT = 4003;
    static final int NO_SESSION = 4010;
    static final int FORBIDDEN = 4030;

    static final String GUEST = "GUEST_USER";
    private static final Random RANDOM = new SecureRandom();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /** Fields of a user that the user may change through updatedetails. */
    private static final String[] EDITABLE = {"firstname", "lastname", "email", "address", "profilePic",
            "physicalHomeAddress", "geoHomeAddress", "emergencyContacts"};

    private AccountRoutes() {
    }

    static void register(StubServer server) {
        // Login: sends an OTP to a registered number.
        server.route("POST", "/ds/1\\.0\\.0/public/login", r -> {
            String mobile = str(r.json(), "mobile");
            if (mobile == null) {
                return error(400, BAD_INPUT, "mobile is required");
            }
            if (userByMobile(server, mobile) == null) {
                return error(404, NOT_REGISTERED, "No application signup found");
            }
            sendOtp(server, mobile);
            return message("OTP sent to " + mobile);
        });

        server.route("POST", "/ds/1\\.0\\.0/public/login/verify-otp", r -> {
            JsonObject body = r.json().getAsJsonObject();
            String mobile = str(body, "mobile");
            if (mobile == null || userByMobile(server, mobile) == null) {
                return error(404, NOT_REGISTERED, "No application signup found");
            }
            if (!otpMatches(server, mobile, str(body, "otp"))) {
                return error(400, INVALID_OTP, "Invalid OTP");
            }
            return StubServer.Reply.ok(new JsonObject());
        });

        // Sign-up: keeps the details as a pending sign-up and sends an OTP.
        server.route("POST", "/ds/1\\.0\\.0/public/signup/([^/]+)", r -> {
            JsonObject body = r.json().getAsJsonObject();
            String mobile = str(body, "mobile");
            String firstname = str(body, "firstname");
            String email = str(body, "email");
            if (mobile == null || firstname == null) {
                return error(400, BAD_INPUT, "firstname and mobile are required");
            }
            if (email != null && !EMAIL.matcher(email).matches()) {
                return error(400, BAD_INPUT, "Invalid email");
            }
            if (userByMobile(server, mobile) != null) {
                return error(400, ALREADY_REGISTERED, "User already exists with this mobile number");
            }
            JsonObject pending = server.store().get("signups", mobile);
            String userId = pending != null ? str(pending, "userId") : "citizen-" + server.store().newId();
            server.store().delete("signups", mobile);
            pending = new JsonObject();
            pending.addProperty("id", mobile);
            pending.addProperty("userId", userId);
            pending.addProperty("username", mobile);
            pending.addProperty("firstname", firstname);
            pending.addProperty("lastname", str(body, "lastname"));
            pending.addProperty("email", email);
            pending.addProperty("mobile", mobile);
            pending.addProperty("profilePic", str(body, "imageUrl") == null ? "" : str(body, "imageUrl"));
            pending.addProperty("tenantId", r.group(1));
            server.store().insert("signups", pending);
            sendOtp(server, mobile);
            JsonObject answer = new JsonObject();
            for (String k : new String[]{"userId", "username", "firstname", "email", "mobile"}) {
                answer.add(k, pending.get(k));
            }
            return StubServer.Reply.ok(answer);
        });

        server.route("POST", "/ds/1\\.0\\.0/public/signup/([^/]+)/verify-otp", r -> {
            JsonObject body = r.json().getAsJsonObject();
            String mobile = str(body, "mobile");
            JsonObject pending = mobile == null ? null : server.store().get("signups", mobile);
            if (pending == null) {
                return error(404, NOT_REGISTERED, "No signup pending for this mobile number");
            }
            if (!otpMatches(server, mobile, str(body, "pin"))) {
                return error(400, INVALID_OTP, "Invalid OTP");
            }
            JsonObject user = pending.deepCopy();
            user.addProperty("id", str(pending, "userId"));
            user.addProperty("roleId", "role-citizen");
            user.remove("tenantId");
            user.addProperty("address", "");
            user.add("emergencyContacts", new JsonArray());
            server.store().insert("users", user);
            server.store().delete("signups", mobile);
            JsonObject answer = new JsonObject();
            answer.add("userId", user.get("userId"));
            answer.add("roleId", user.get("roleId"));
            answer.add("mobile", user.get("mobile"));
            return StubServer.Reply.ok(answer);
        });

        server.route("POST", "/ds/1\\.0\\.0/public/signup/([^/]+)/resend-otp", r -> {
            String mobile = str(r.json(), "mobile");
            if (mobile == null || server.store().get("signups", mobile) == null) {
                return error(404, NOT_REGISTERED, "No signup pending for this mobile number");
            }
            sendOtp(server, mobile);
            return message("OTP sent to " + mobile);
        });

        // Token grant (login and refresh): the OTP of the number is the password.
        server.route("POST", "/ds/1\\.0\\.0/public/token", r -> {
            JsonObject body = r.json().getAsJsonObject();
            if (!"mobile".equals(str(body, "grantType"))) {
                return error(400, INVALID_GRANT, "Unsupported grant type");
            }
            JsonObject user = userByMobile(server, str(body, "username"));
            if (user == null || !otpMatches(server, str(body, "username"), str(body, "password"))) {
                return error(400, INVALID_GRANT, "Provided Authorization Grant is invalid");
            }
            JsonObject token = server.issueToken(str(user, "id"));
            JsonObject answer = new JsonObject();
            answer.add("accessToken", token.get("accessToken"));
            answer.add("refreshToken", token.get("refreshToken"));
            return StubServer.Reply.ok(answer);
        });

        server.route("GET", "/citizen/1\\.0\\.0/users/([^/]+)/getdetails", r -> {
            JsonObject user = server.user(r);
            return user == null ? noSession() : StubServer.Reply.ok(profile(server, user));
        });

        server.route("PUT", "/citizen/1\\.0\\.0/users/([^/]+)/updatedetails", r -> {
            JsonObject user = server.user(r);
            if (user == null) {
                return noSession();
            }
            JsonObject body = r.json().getAsJsonObject();
            String userId = str(body, "userId");
            if (userId != null && !userId.equals(str(user, "id"))) {
                return error(403, FORBIDDEN, "You may only update your own details");
            }
            String invalid = invalid(server, body);
            if (invalid != null) {
                return error(400, BAD_INPUT, invalid);
            }
            JsonObject changes = new JsonObject();
            for (String k : EDITABLE) {
                if (body.has(k) && !body.get(k).isJsonNull()) {
                    changes.add(k, body.get(k));
                }
            }
            if (body.has("attributes") && body.get("attributes").isJsonObject()) {
                JsonObject attributes = user.has("attributes") && user.get("attributes").isJsonObject()
                        ? user.getAsJsonObject("attributes").deepCopy() : new JsonObject();
                body.getAsJsonObject("attributes").entrySet().forEach(e -> attributes.add(e.getKey(), e.getValue()));
                changes.add("attributes", attributes);
            }
            if (str(body, "consentId") != null) {
                changes.addProperty("consentId", str(body, "consentId"));
                user.remove("declinedConsentId");
            }
            server.store().update("users", str(user, "id"), changes);
            return StubServer.Reply.ok(profile(server, user));
        });

        // Consents: public, the newest first when the filter asks for it.
        server.route("GET", "/ds/1\\.0\\.0/public/consents", r ->
                StubServer.Reply.ok(StubServer.array(Store.find(server.store().all("consents"), r.filter()))));

        server.route("POST", "/citizen/1\\.0\\.0/consents/decline", r -> {
            JsonObject user = server.user(r);
            if (user == null) {
                return noSession();
            }
            if (user.has("consentId")) {
                user.add("declinedConsentId", user.get("consentId"));
                user.remove("consentId");
            }
            return StubServer.Reply.ok(new JsonObject());
        });

        server.route("GET", "/citizen/1\\.0\\.0/users/firebase-token", r -> {
            JsonObject user = server.user(r);
            if (user == null) {
                return noSession();
            }
            JsonObject token = new JsonObject();
            token.addProperty("userId", str(user, "id"));
            token.addProperty("token", "fbt-" + UUID.randomUUID());
            server.store().insert("firebase-tokens", token);
            JsonObject answer = new JsonObject();
            answer.add("token", token.get("token"));
            return StubServer.Reply.ok(answer);
        });

        // Push-notification devices: of the signed-in user, or of a guest (userId GUEST_USER, no session).
        server.route("POST", "/notification/1\\.0\\.0/devices/([^/]+)/register", r -> {
            JsonObject user = server.user(r);
            JsonObject body = r.json().getAsJsonObject();
            if (user == null && !GUEST.equals(str(body, "userId"))) {
                return noSession();
            }
            String deviceId = str(body, "deviceId");
            if (deviceId == null || deviceId.trim().isEmpty()) {
                return error(400, BAD_INPUT, "deviceId is required");
            }
            JsonObject device = new JsonObject();
            device.addProperty("deviceId", deviceId);
            device.addProperty("deviceToken", str(body, "deviceToken"));
            device.addProperty("userId", user == null ? GUEST : str(user, "id"));
            device.addProperty("osType", str(body, "osType"));
            device.addProperty("appId", str(body, "appId"));
            device.addProperty("tenantId", r.group(1));
            JsonObject existing = null;
            for (JsonObject d : server.store().all("devices")) {
                if (deviceId.equals(str(d, "deviceId")) && same(str(d, "appId"), str(body, "appId"))) {
                    existing = d;
                }
            }
            JsonObject stored = existing != null ? server.store().update("devices", str(existing, "id"), device) : server.store().insert("devices", device);
            return StubServer.Reply.ok(stored);
        });

        // Unregistering needs no session, like a guest's registration: the app sends it together
        // with the logout, which may end the session first. With a session, only its user's devices.
        server.route("POST", "/notification/1\\.0\\.0/devices/([^/]+)/unregister", r -> {
            JsonObject user = server.user(r);
            JsonObject body = r.json().getAsJsonObject();
            String deviceId = str(body, "deviceId");
            if (deviceId == null || deviceId.trim().isEmpty()) {
                return error(400, BAD_INPUT, "deviceId is required");
            }
            List<JsonObject> devices = server.store().all("devices");
            int before = devices.size();
            devices.removeIf(d -> deviceId.equals(str(d, "deviceId"))
                    && (user == null || str(user, "id").equals(str(d, "userId")))
                    && (str(body, "appId") == null || same(str(d, "appId"), str(body, "appId"))));
            JsonObject answer = new JsonObject();
            answer.addProperty("count", before - devices.size());
            return StubServer.Reply.ok(answer);
        });

        // Logout ends the session of the token the request carries.
        server.route("POST", "/citizen/1\\.0\\.0/users/([^/]+)/logout", r -> {
            if (server.user(r) == null) {
                return noSession();
            }
            String bearer = r.bearer();
            server.store().all("tokens").removeIf(t -> bearer.equals(str(t, "accessToken")));
            return new StubServer.Reply(204, "application/json; charset=utf-8", new byte[0]);
        });
    }

    /** The user registered with that mobile number, or null. */
    static JsonObject userByMobile(StubServer server, String mobile) {
        for (JsonObject u : server.store().all("users")) {
            if (mobile != null && mobile.equals(str(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    /** Generates a new 4-digit OTP for the number (never the one it replaces) and keeps it. */
    private static void sendOtp(StubServer server, String mobile) {
        JsonObject old = server.store().get("otps", mobile);
        String previous = old == null ? null : str(old, "otp");
        String otp;
        do {
            otp = String.format("%04d", RANDOM.nextInt(10000));
        } while (otp.equals(previous));
        server.store().delete("otps", mobile);
        JsonObject sms = new JsonObject();
        sms.addProperty("id", mobile);
        sms.addProperty("mobile", mobile);
        sms.addProperty("otp", otp);
        server.store().insert("otps", sms);
    }

    private static boolean otpMatches(StubServer server, String mobile, String otp) {
        JsonObject sms = mobile == null ? null : server.store().get("otps", mobile);
        return sms != null && otp != null && otp.equals(str(sms, "otp"));
    }

    /** What getdetails and updatedetails answer: the user, with the accepted consent's id and version. */
    private static JsonObject profile(StubServer server, JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("id");
        p.remove("declinedConsentId");
        JsonObject consent = server.store().get("consents", str(user, "consentId"));
        if (consent != null) {
            JsonObject c = new JsonObject();
            c.add("id", consent.get("id"));
            c.add("version", consent.get("version"));
            p.add("consent", c);
        }
        return p;
    }

    /** Why an update body is refused, or null. */
    private static String invalid(StubServer server, JsonObject body) {
        String email = str(body, "email");
        if (body.has("email") && !body.get("email").isJsonNull() && (email == null || !EMAIL.matcher(email).matches())) {
            return "Invalid email";
        }
        JsonElement contacts = body.get("emergencyContacts");
        if (contacts != null && !contacts.isJsonNull()) {
            if (!contacts.isJsonArray() || contacts.getAsJsonArray().size() > 5) {
                return "emergencyContacts must be a list of at most 5 numbers";
            }
            for (JsonElement c : contacts.getAsJsonArray()) {
                String n = c.isJsonPrimitive() ? c.getAsString().trim() : "";
                if (n.length() < 9 || n.length() > 15) {
                    return "Invalid emergency contact number: " + n;
                }
            }
        }
        JsonElement geo = body.get("geoHomeAddress");
        if (geo != null && !geo.isJsonNull()) {
            JsonElement coordinates = geo.isJsonObject() ? geo.getAsJsonObject().get("coordinates") : null;
            if (coordinates == null || !coordinates.isJsonArray() || coordinates.getAsJsonArray().size() != 2) {
                return "geoHomeAddress needs coordinates [longitude, latitude]";
            }
        }
        String consentId = str(body, "consentId");
        if (consentId != null && server.store().get("consents", consentId) == null) {
            return "Unknown consent " + consentId;
        }
        return null;
    }

    static StubServer.Reply error(int status, int code, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("statusCode", status);
        inner.addProperty("code", code);
        inner.addProperty("message", message);
        JsonObject error = new JsonObject();
        error.add("error", inner);
        return StubServer.Reply.json(status, error);
    }

    private static StubServer.Reply noSession() {
        return error(401, NO_SESSION, "Authorization required");
    }

    private static StubServer.Reply message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return StubServer.Reply.ok(answer);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    static String str(JsonElement o, String key) {
        return o != null && o.isJsonObject() ? Store.string(o.getAsJsonObject().get(key)) : null;
    }
}
