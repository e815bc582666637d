/*
 * Part of the stub backend (see StubServer): the file store that the app's uploader posts to.
 * POST {context}/{version}/files/{folder} with a multipart part "file" stores the bytes and answers
 * {"url": "/files/{folder}/{id}-{name}"}; GET {context}/{version}/files/... reads them back.
 */
package com.peltalia.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FileRoutes {

    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final Pattern NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private FileRoutes() {
    }

    static void register(StubServer server) {
        server.route("POST", "/([^/]+)/([^/]+)/files/([^/]+)", r -> {
            String type = r.header("Content-Type");
            if (type == null || !type.contains("boundary=")) {
                return StubServer.Reply.error(400, "multipart body expected");
            }
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            byte[][] part = filePart(r.body, boundary);
            if (part == null) {
                return StubServer.Reply.error(400, "no part named file");
            }
            String path = "/files/" + r.group(3) + "/" + server.store().newId() + "-"
                    + new String(part[0], StandardCharsets.UTF_8).replaceAll("[^A-Za-z0-9._-]", "_");
            FILES.put(path, part[1]);
            JsonObject answer = new JsonObject();
            answer.addProperty("url", path);
            return StubServer.Reply.ok(answer);
        });
        server.route("GET", "/([^/]+)/([^/]+)(/files/.+)", r -> {
            byte[] data = FILES.get(r.group(3));
            return data == null ? StubServer.Reply.error(404, "no such file")
                    : new StubServer.Reply(200, "application/octet-stream", data);
        });
    }

    /** Keeps bytes that came in another upload (e.g. an SWM complaint's image); returns their path. */
    static String put(StubServer server, String folder, String name, byte[] data) {
        String path = "/files/" + folder + "/" + server.store().newId() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        FILES.put(path, data);
        return path;
    }

    /** {file name, bytes} of the part named "file", or null. */
    private static byte[][] filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = 0;
        while ((at = text.indexOf(boundary, at)) >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf("\r\n" + boundary, headersEnd + 4);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = text.substring(at, headersEnd);
            if (headers.contains("name=\"file\"")) {
                Matcher m = NAME.matcher(headers);
                String name = m.find() ? m.group(1) : "file";
                return new byte[][]{name.getBytes(StandardCharsets.UTF_8),
                        Arrays.copyOfRange(body, headersEnd + 4, next)};
            }
            at = next + 2;
        }
        return null;
    }
}
