// Stand-in for the shop's API server, which can't be had: a small HTTP server on the JDK's
// com.sun.net.httpserver that answers the paths the app's URL builders (net.ApiClients,
// constant.ApiConstants) name, computed from the state in ShopState (seeded from shop-data.json).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The server: binding, routing, request parsing and the response envelope. The paths themselves
 * are registered by {@link ShopApi}; later paths go there with {@link #route}.
 * <p>
 * Every API answer is the envelope both BaseBean and BaseBeanNew read:
 * {@code {"hasError":false,"errorCode":"","errorMessage":"","statusCode":"200","data":...}}.
 * A business error (thrown {@link ApiError}) keeps HTTP 200 and sets hasError, errorCode and
 * statusCode to the error's code; an unknown path answers HTTP 404 with the same shape.
 */
public class ShopServer {

    /** One path's logic. Returns the envelope's data, or a {@link Raw} answer sent as is. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A business error: sent as hasError with this code and message (HTTP status as given). */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        final int http;

        public ApiError(String code, String message) {
            this(code, message, 200);
        }

        public ApiError(String code, String message, int http) {
            super(message);
            this.code = code;
            this.http = http;
        }
    }

    /** An answer that is not an envelope (a PNG, an HTML page, a hand-built JSON string). */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Raw text(String type, String text) {
            return new Raw(200, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    final ShopState state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean verbose;

    private ShopServer(int port, ShopState state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        ShopApi.install(this);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port, ShopState.load());
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("shop server: cannot start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Logs in a seeded user by account (as a later /token would) and returns the bearer token. */
    public String login(String account) {
        synchronized (state) {
            return state.issueToken(account);
        }
    }

    /** "METHOD /path" of every request served so far, oldest first. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** Registers a handler for one or more paths (matched without case and trailing '/'). */
    public void route(Handler h, String... paths) {
        for (String p : paths) routes.put(key(p), h);
    }

    /** The handler registered for a path (null: none): for an older path that answers the same, or to wrap. */
    public Handler handler(String path) {
        return find(path);
    }

    /** Registers a handler for every path that starts with the prefix. */
    public void routePrefix(String prefix, Handler h) {
        prefixes.put(key(prefix), h);
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.setVerbose(true);
        System.out.println(s.url());
    }

    private static String key(String path) {
        String p = path.toLowerCase();
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private Handler find(String path) {
        String k = key(path);
        Handler h = routes.get(k);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
            if (k.startsWith(e.getKey())) return e.getValue();
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex, this);
            log.add(req.method + " " + req.path);
            if (verbose) System.out.println(req.method + " " + ex.getRequestURI());
            Handler h = find(req.path);
            if (h == null) {
                send(ex, 404, envelope(null, "404", "No such path: " + req.path));
                return;
            }
            try {
                Object out;
                synchronized (state) {
                    out = h.handle(req);
                }
                if (out instanceof Raw) {
                    Raw raw = (Raw) out;
                    send(ex, raw.status, raw.type, raw.body);
                } else {
                    send(ex, 200, envelope(out, null, null));
                }
            } catch (ApiError e) {
                send(ex, e.http, envelope(null, e.code, e.getMessage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(null, "500", "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    static String envelope(Object data, String errorCode, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        boolean err = errorCode != null;
        m.put("hasError", err);
        m.put("errorCode", err ? errorCode : "");
        m.put("errorMessage", err ? message : "");
        m.put("statusCode", err ? errorCode : "200");
        m.put("data", data);
        return GSON.toJson(m);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /**
     * One request. The app sends its arguments as URL-encoded JSON after "?parameters=" (and a few
     * builders glue the encoded JSON straight onto the path, with no '?'), as plain query pairs,
     * or as a JSON (sometimes form) body. {@link #str} looks in all of them.
     */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        /** The decoded "parameters" JSON object (empty when absent). */
        public final JsonObject params;
        /** The body as JSON (object, array or null). */
        public final JsonElement body;
        public final String rawBody;
        final Headers headers;
        final ShopServer server;

        Req(HttpExchange ex, ShopServer server) throws IOException {
            this.server = server;
            this.method = ex.getRequestMethod().toUpperCase();
            this.headers = ex.getRequestHeaders();
            String rawPath = ex.getRequestURI().getRawPath();
            String glued = null;
            int brace = rawPath.toUpperCase().indexOf("%7B");
            if (brace >= 0) {
                glued = decode(rawPath.substring(brace));
                rawPath = rawPath.substring(0, brace);
            }
            this.path = decode(rawPath);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                    query.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            String p = query.containsKey("parameters") ? query.get("parameters") : glued;
            JsonElement pe = parse(p);
            this.params = pe != null && pe.isJsonObject() ? pe.getAsJsonObject() : new JsonObject();
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                in.transferTo(bo);
                this.rawBody = bo.toString(StandardCharsets.UTF_8);
                this.bytes = bo.toByteArray();
            }
            String type = headers.getFirst("Content-Type");
            String trimmed = rawBody.trim();
            boolean json = trimmed.startsWith("{") || trimmed.startsWith("[");
            if (!json && type != null && type.contains("x-www-form-urlencoded")) {
                JsonObject form = new JsonObject();
                for (String pair : rawBody.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) form.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
                this.body = form;
            } else {
                this.body = parse(rawBody);
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        private static JsonElement parse(String s) {
            if (s == null || s.isBlank()) return null;
            try {
                return JsonParser.parseString(s);
            } catch (RuntimeException e) {
                return null;
            }
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** A named argument from parameters, then the query, then a JSON object body. */
        public String str(String name) {
            JsonElement e = params.get(name);
            if (e == null && body != null && body.isJsonObject()) e = body.getAsJsonObject().get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return query.get(name);
        }

        public String str(String name, String def) {
            String v = str(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int integer(String name, int def) {
            return (int) num(name, def);
        }

        public double num(String name, double def) {
            String v = str(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError("400", "Bad number for " + name + ": " + v, 400);
            }
        }

        /** The bearer token of the Authorization header, or null. */
        public String token() {
            String a = header("Authorization");
            if (a == null) return null;
            String t = a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : a.trim();
            return t.isEmpty() || t.equals("null") ? null : t;
        }

        /** The caller's device id: from the arguments, else from a device header. */
        public String device() {
            for (String k : new String[]{"deviceNumber", "deviceId", "deviceIdentificationCode"}) {
                String v = str(k);
                if (v != null && !v.isEmpty() && !v.equals("null")) return v;
            }
            for (String k : new String[]{"deviceNumber", "deviceId", "X-Device-Id"}) {
                String v = header(k);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        /** "http://host:port" as the caller reached this server; image and page URLs use it. */
        public String base() {
            String host = header("Host");
            return host == null ? server.url() : "http://" + host;
        }

        /** An absolute URL for a server path from the data ("/img/..."); full URLs pass through. */
        public String url(String pathOrUrl) {
            if (pathOrUrl == null || pathOrUrl.isEmpty()) return "";
            if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) return pathOrUrl;
            return base() + (pathOrUrl.startsWith("/") ? "" : "/") + pathOrUrl;
        }

        /** The body's bytes as sent. */
        public final byte[] bytes;
    }

    // ---- generated images ----

    private static final Pattern SIZE = Pattern.compile("(\\d{1,4})x(\\d{1,4})");
    private final Map<String, byte[]> images = new HashMap<>();

    /**
     * A solid-colour PNG for any image path. The size comes from a "WxH" in the name
     * ("/img/banner/fruit_750x360.png"), else 240x240; the colour is derived from the path.
     */
    Raw image(String path) {
        byte[] png;
        synchronized (images) {
            png = images.get(path);
            if (png == null) {
                int w = 240, h = 240;
                Matcher m = SIZE.matcher(path);
                if (m.find()) {
                    w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(1))));
                    h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
                }
                int hash = path.hashCode();
                int rgb = ((96 + (hash & 0x7f)) << 16) | ((96 + ((hash >> 8) & 0x7f)) << 8) | (96 + ((hash >> 16) & 0x7f));
                png = png(w, h, rgb);
                images.put(path, png);
            }
        }
        return new Raw(200, "image/png", png);
    }

    static byte[] png(int w, int h, int rgb) {
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        Deflater d = new Deflater(Deflater.BEST_COMPRESSION);
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int y = 0; y < h; y++) {
            d.setInput(row);
            while (!d.needsInput()) idat.write(buf, 0, d.deflate(buf));
        }
        d.finish();
        while (!d.finished()) idat.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
