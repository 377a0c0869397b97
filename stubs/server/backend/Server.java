// Replacement backend for the app: a working replacement written for this project, not the real server.
// HTTP plumbing: form and multipart parsing, the {code, message, data} envelope, /uploads files, web pages.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves the app's HTTP API on the loopback interface from a JDK HttpServer with eight daemon
 * threads. handle decodes the path and answers /uploads files and the two about-page prefixes
 * directly. Any other path has its query, form or multipart fields and a token gathered into a Req
 * and passed to Api.call. Every Api call and page render runs while holding the Store's monitor.
 * JSON results are wrapped as {code, message, data} and sent with HTTP status 200: an Api.Fail
 * supplies its own code and message, and any other throwable becomes code 500. ensureStarted keeps
 * one shared server per JVM, and smsCode reads the Store of the most recently started server.
 */
public final class Server {
    private static String shared;
    private static Store lastStore;
    private static final long MAX_BODY = 200L * 1024 * 1024;

    private final Store store;
    private final Api api;

    private Server(Store store) {
        this.store = store;
        this.api = new Api(store);
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) and returns its base URL. */
    public static String start(int port) {
        try {
            Path uploads = Paths.get(System.getProperty("backend.uploads", "target/uploads")).toAbsolutePath().normalize();
            Files.createDirectories(uploads);
            Store store = new Store(uploads);
            final Server s = new Server(store);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
            http.createContext("/", s::handle);
            http.setExecutor(Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            lastStore = store;
            return "http://127.0.0.1:" + http.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("backend server could not start: " + e, e);
        }
    }

    /** Starts one server per JVM on a free port and returns its base URL (tests call this). */
    public static synchronized String ensureStarted() {
        if (shared == null) shared = start(0);
        return shared;
    }

    /** The latest unused SMS code sent to a phone for a number type, as the phone would have received it; null if none. */
    public static String smsCode(String phone, String type) {
        Store s = lastStore;
        return s == null ? null : s.peekSms(phone, type);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String url = start(port);
        System.out.println("Backend running at " + url);
        System.out.println("Demo login: phone 13800000000, password 123456");
        System.out.flush();
    }

    static final class Part {
        final String name, filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    static final class Req {
        final String path;
        final Map<String, List<String>> p = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        String token = "";

        Req(String path) {
            this.path = path;
        }

        void add(String k, String v) {
            p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        boolean has(String k) {
            return p.containsKey(k);
        }

        String s(String k) {
            List<String> v = p.get(k);
            return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0).trim();
        }

        List<String> all(String k) {
            List<String> v = p.get(k);
            return v == null ? new ArrayList<>() : v;
        }

        int i(String k, int d) {
            String v = s(k);
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(v);
                } catch (NumberFormatException e2) {
                    return d;
                }
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            // '+' is escaped before decoding so a literal plus survives, since URLDecoder turns
            // '+' into a space; trailing slashes are then stripped so '/api/x/' routes like
            // '/api/x'.
            path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
            while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            if (path.startsWith("/uploads/")) {
                serveFile(ex, path.substring("/uploads".length()), method.equals("HEAD"));
                return;
            }
            if (path.startsWith("/api/v1/about/read/") || path.startsWith("/api/v1/about/shopshow/")) {
                String html;
                synchronized (store) {
                    html = api.page(path);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? Api.html("页面不存在", "<p>没有找到这个页面。</p>") : html).getBytes(StandardCharsets.UTF_8), false);
                return;
            }
            Req r = new Req(path);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) parseForm(q, r);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) parseMultipart(body, boundary(ct), r);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), r);
            String tok = ex.getRequestHeaders().getFirst("authentication");
            // The authentication header wins; the token field is used only when that header is
            // missing or blank.
            if (tok == null || tok.trim().isEmpty()) tok = r.s("token");
            r.token = tok == null ? "" : tok.trim();
            JsonObject env = new JsonObject();
            synchronized (store) {
                try {
                    JsonElement data = api.call(r);
                    env.addProperty("code", 200);
                    String msg = "success";
                    if (data != null && data.isJsonObject() && data.getAsJsonObject().has("info")
                            && data.getAsJsonObject().get("info").isJsonPrimitive())
                        msg = data.getAsJsonObject().get("info").getAsString();
                    env.addProperty("message", msg);
                    env.add("data", data == null ? new JsonObject() : data);
                } catch (Api.Fail f) {
                    env.addProperty("code", f.code);
                    env.addProperty("message", f.getMessage());
                    env.add("data", JsonNull.INSTANCE);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(env).getBytes(StandardCharsets.UTF_8), false);
        } catch (Throwable t) {
            t.printStackTrace();
            JsonObject env = new JsonObject();
            env.addProperty("code", 500);
            env.addProperty("message", "服务器错误: " + t);
            env.add("data", JsonNull.INSTANCE);
            try {
                send(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(env).getBytes(StandardCharsets.UTF_8), false);
            } catch (IOException ignored) {
                // client went away
            }
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String rel, boolean head) throws IOException {
        byte[] data = store.readUpload(rel);
        // A missing thumbnail falls back to the full-size file, e.g. /a/b_thumb.jpg serves
        // /a/b.jpg.
        if (data == null && rel.contains("_thumb")) data = store.readUpload(rel.replace("_thumb", ""));
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: /uploads" + rel).getBytes(StandardCharsets.UTF_8), head);
            return;
        }
        send(ex, 200, mime(rel), data, head);
    }

    static String mime(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".3gp")) return "video/3gpp";
        if (n.endsWith(".mov")) return "video/quicktime";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data, boolean head) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) throw new IOException("request body too large");
        }
        return out.toByteArray();
    }

    static void parseForm(String s, Req r) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            r.add(k, v);
        }
    }

    private static String boundary(String ct) {
        for (String piece : ct.split(";")) {
            String t = piece.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = t.substring(9);
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        return "";
    }

    static void parseMultipart(byte[] body, String boundary, Req r) {
        if (boundary.isEmpty()) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // '--' right after a delimiter is the closing boundary and ends parsing.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r') start += 2;
            int hEnd = indexOf(body, crlf2, start);
            if (hEnd < 0) break;
            int end = indexOf(body, next, hEnd + 4);
            if (end < 0) break;
            String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            String name = null, filename = null;
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
                name = attr(line, "name");
                filename = attr(line, "filename");
            }
            byte[] data = Arrays.copyOfRange(body, hEnd + 4, end);
            if (name != null) {
                if (filename != null) r.files.add(new Part(name, filename, data));
                else r.add(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static String attr(String line, String key) {
        for (String piece : line.split(";")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) {
                String v = t.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
