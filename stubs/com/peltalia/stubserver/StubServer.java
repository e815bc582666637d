/*
 * Stand-in for the app's backend servers (the platform, dashboard, city-portal, complaints and other
 * hosts named in the code), which can't be had here. One small HTTP server on a free loopback port
 * serves the endpoints that the app calls, keeps what is posted, and computes every answer from its
 * state and the request. Its seed data is the plain data file stubs/seed.json (and one seed-<area>.json
 * beside it for each area that has its own). start() sets the one
 * setting, the system property "mycity.server", that points every base URL of the app at it.
 */
package com.peltalia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A request as the routes see it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Matcher match;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, Matcher match, Map<String, String> query,
                Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.match = match;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String group(int i) {
            return match.group(i);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonElement json() {
            String text = text().trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        }

        /** The body as a JSON object (an empty one for a body that is not an object). */
        public JsonObject object() {
            JsonElement body = json();
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** The loopback-style "filter" query parameter, or an empty filter. */
        public JsonObject filter() {
            String f = query.get("filter");
            if (f == null || f.trim().isEmpty()) {
                return new JsonObject();
            }
            JsonElement e = JsonParser.parseString(f);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /**
         * Whether x-qnt-signature is the app's signature of the body: the SHA-512 (hex) of
         * "REQBODY=<body>&SALT=<every other character of x-qnt-reqinit>".
         */
        public boolean signed() throws Exception {
            String init = header("x-qnt-reqinit");
            String signature = header("x-qnt-signature");
            if (init == null || signature == null || init.isEmpty()) {
                return false;
            }
            StringBuilder salt = new StringBuilder();
            for (int i = 0; i < init.length(); i += 2) {
                salt.append(init.charAt(i));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-512")
                    .digest(("REQBODY=" + json() + "&SALT=" + salt.toString().trim()).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(signature);
        }

        /** The bearer token of the Authorization header, or null. */
        public String bearer() {
            String auth = header("Authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        }
    }

    /** An answer: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object value) {
            String text = value instanceof JsonElement ? value.toString() : GSON.toJson(value);
            return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply ok(Object value) {
            return json(200, value);
        }

        public static Reply error(int status, String message) {
            JsonObject error = new JsonObject();
            JsonObject inner = new JsonObject();
            inner.addProperty("statusCode", status);
            inner.addProperty("message", message);
            error.add("error", inner);
            return json(status, error);
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private static StubServer running;

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final Path seedFile;
    private HttpServer server;
    private Store store;

    private StubServer(Path seedFile) {
        this.seedFile = seedFile;
    }

    /**
     * Starts the server once per JVM (later calls return the running one), loads the seed data,
     * registers every route and points the app's base URLs at it.
     */
    public static synchronized StubServer start() {
        if (running == null) {
            String seed = System.getProperty("stubserver.seed", "stubs/seed.json");
            StubServer s = new StubServer(Paths.get(seed));
            s.reset();
            Routes.registerAll(s);
            s.listen();
            running = s;
        }
        System.setProperty("mycity.server", running.baseUrl());
        return running;
    }

    /** Drops everything posted so far and reloads the seed data. */
    public synchronized void reset() {
        try {
            JsonObject seed = read(seedFile);
            // Each area's seed data may stand in a file of its own beside it: seed-<area>.json.
            List<Path> parts = new ArrayList<>();
            try (DirectoryStream<Path> dir = Files.newDirectoryStream(seedFile.toAbsolutePath().getParent(), "seed-*.json")) {
                dir.forEach(parts::add);
            }
            parts.sort(null);
            for (Path part : parts) {
                for (Map.Entry<String, JsonElement> e : read(part).entrySet()) {
                    if (e.getValue().isJsonArray() && seed.has(e.getKey()) && seed.get(e.getKey()).isJsonArray()) {
                        seed.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    } else {
                        seed.add(e.getKey(), e.getValue());
                    }
                }
            }
            store = new Store(seed);
        } catch (IOException e) {
            throw new IllegalStateException("seed data not readable: " + seedFile.toAbsolutePath(), e);
        }
        log.clear();
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public Store store() {
        return store;
    }

    /** "METHOD path" of every request served since the last reset, in order. */
    public List<String> requests() {
        return new ArrayList<>(log);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers a handler for a method and a path pattern (regex over the path without query). */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    private void listen() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        server.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            path = URLDecoder.decode(path, "UTF-8");
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            log.add(method + " " + path);
            reply = dispatch(method, path, query(exchange.getRequestURI().getRawQuery()), headers, body);
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(String method, String path, Map<String, String> query,
                           Map<String, String> headers, byte[] body) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (m.matches()) {
                pathKnown = true;
                if (route.method.equals(method)) {
                    synchronized (this) {
                        return route.handler.handle(new Request(method, path, m, query, headers, body));
                    }
                }
            }
        }
        return pathKnown ? Reply.error(405, method + " not allowed on " + path)
                : Reply.error(404, "no such endpoint: " + path);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            q.put(k, v);
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Signs a user in: stores and returns {accessToken, refreshToken, userId} for the user of
     * the "users" collection with that id.
     */
    public synchronized JsonObject issueToken(String userId) {
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", "at-" + java.util.UUID.randomUUID());
        token.addProperty("refreshToken", "rt-" + java.util.UUID.randomUUID());
        token.addProperty("userId", userId);
        store.insert("tokens", token);
        return token;
    }

    /** The user whose access token the request carries, or null (expired, unknown or none). */
    public synchronized JsonObject user(Request request) {
        String bearer = request.bearer();
        for (JsonObject token : store.all("tokens")) {
            if (bearer != null && bearer.equals(Store.string(token.get("accessToken")))) {
                return store.get("users", Store.string(token.get("userId")));
            }
        }
        return null;
    }

    /** Ends every session of the user (their tokens stop working). */
    public synchronized void expireTokens(String userId) {
        store.all("tokens").removeIf(t -> userId.equals(Store.string(t.get("userId"))));
    }

    /** A JSON array of the given objects. */
    public static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }
}
