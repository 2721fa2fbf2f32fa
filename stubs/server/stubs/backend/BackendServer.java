/*
 * A stand-in for the app's REST backend (sims_app), which can't be had. It runs inside the test
 * JVM on http://127.0.0.1:18080/ (R.string.PUBLIC_REST_REQUEST_URL points here) and answers every
 * endpoint the app calls from its own data files in stubs/server/data/*.json (one file per
 * endpoint family), doing the real work: paging by pageCurrent/pageOffset, lookups by id or plate,
 * the video play counter, storing uploads and serving them back. It also serves the files the
 * replies link to (stubs/server/data/files/, uploads under /uploads/) and the pictures and sounds
 * the app's SQL data links (/images/, /audio/: stubs/server/data/images, audio).
 *
 * Protocol: POST of a JSON body (also loopj's JSON streamer bodies, gzipped when they carry files,
 * and multipart/form-data) to /<endpoint>; the reply is
 * {"result":{"errorCode":0,"errorMsg":"","content":{...}}}, an error a non-zero errorCode with
 * its message. Endpoints are written in BackendApi.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class BackendServer {
    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static HttpServer server;
    private static BackendApi api;

    private static Thread retry;

    /**
     * Starts the server once; later calls do nothing. When the port is taken (by another copy of
     * this class, in another class loader or another test JVM), a daemon thread keeps trying to
     * bind, so the server comes up here as soon as the port is free again.
     */
    public static synchronized void startOnce() {
        if (server != null || retry != null) return;
        try {
            api = new BackendApi(dataDir(), uploadDir());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (!bind()) {
            retry = new Thread(() -> {
                while (!bind()) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "backend-stub-bind");
            retry.setDaemon(true);
            retry.start();
        }
    }

    private static synchronized boolean bind() {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }));
            // started from a daemon thread, so the server's dispatcher thread is a daemon too and
            // does not keep the JVM alive
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            return true;
        } catch (BindException e) {
            return false;
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static File dataDir() {
        String d = System.getProperty("backend.data");
        if (d != null) return new File(d);
        File f = new File("stubs/server/data");
        if (!f.isDirectory() && System.getProperty("basedir") != null) {
            f = new File(System.getProperty("basedir"), "stubs/server/data");
        }
        return f;
    }

    static File uploadDir() throws IOException {
        File dir = new File(System.getProperty("build.dir", System.getProperty("java.io.tmpdir")), "backend-uploads");
        dir.mkdirs();
        return dir;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                File f = api.fileFor(path);
                if (f != null) {
                    sendFile(ex, f);
                    return;
                }
                if (path.contains(".")) { // a file this server does not have
                    send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            Map<String, Object> params = readParams(ex);
            JsonObject result = new JsonObject();
            try {
                JsonElement content = api.call(path, params);
                result.addProperty("errorCode", 0);
                result.addProperty("errorMsg", "");
                result.add("content", content);
            } catch (BackendApi.ApiError e) {
                result.addProperty("errorCode", e.code);
                result.addProperty("errorMsg", e.getMessage());
            }
            JsonObject reply = new JsonObject();
            reply.add("result", result);
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void sendFile(HttpExchange ex, File f) throws IOException {
        String n = f.getName().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") ? "image/jpeg"
                : n.endsWith(".wav") ? "audio/wav" : n.endsWith(".mp3") ? "audio/mpeg"
                : n.endsWith(".html") ? "text/html; charset=utf-8"
                : n.endsWith(".json") ? "application/json" : n.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        byte[] body = Files.readAllBytes(f.toPath());
        String range = ex.getRequestHeaders().getFirst("Range"); // "bytes=N-": resume a download
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from < body.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                send(ex, 206, type, java.util.Arrays.copyOfRange(body, from, body.length));
                return;
            }
        }
        send(ex, 200, type, body);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    /** Query string, then the body: JSON (plain or gzipped), multipart or url-encoded form. */
    static Map<String, Object> readParams(HttpExchange ex) throws IOException {
        Map<String, Object> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonObject() && v.getAsJsonObject().has("contents")) { // loopj streamed file
                    JsonObject o = v.getAsJsonObject();
                    params.put(e.getKey(), new Upload(o.has("name") ? o.get("name").getAsString() : e.getKey(),
                            Base64.getMimeDecoder().decode(o.get("contents").getAsString())));
                } else if (!v.isJsonNull()) {
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (text.startsWith("--")) {
            parseMultipart(body, params);
        } else if (type.contains("x-www-form-urlencoded") || text.contains("=")) {
            parseForm(text, params);
        }
        return params;
    }

    private static void parseForm(String q, Map<String, Object> params) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** The boundary is the body's first line (the header's may be missing when loopj overrides it). */
    private static void parseMultipart(byte[] body, Map<String, Object> params) {
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = latin.substring(0, latin.indexOf("\r\n"));
        for (String part : latin.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String data = part.substring(headEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            params.put(name.group(1), file.find() ? new Upload(file.group(1), bytes) : new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** An uploaded file part. */
    static class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }
}
