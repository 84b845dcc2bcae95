// Stand-in of the shop server that the app talks to (not the real server), written for this project.
// It answers the app's endpoints (cn.sellavik.key.HttprequestConstant) with real logic on an in-memory store (Store) seeded
// from /shopstub/seed.json, takes the app's image uploads (Qiniu form upload) and serves the uploaded files,
// placeholder images (img/...) and plain pages (h5/...). Runs on 127.0.0.1; see main() to run it alone.
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {

    /** One endpoint: returns the reply's data, or throws Fail. */
    interface Api {
        Object call(Req r);
    }

    /** An 8x8 light grey PNG served for every img/... path. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGO4iwMwDC0JAMOIpcECFZwhAAAAAElFTkSuQmCC");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final String base;
    private final Map<String, Api> routes = new HashMap<>();

    private ShopServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store.base = base;
        new MemberApi(store).register(routes);
        new CatalogApi(store).register(routes);
        new TradeApi(store).register(routes);
        hooks();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shopstub");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::serve);
        http.setExecutor(executor);
    }

    /** Starts a stand-in with the seed catalogue on a free port of 127.0.0.1. */
    public static ShopServer start() {
        return start(0);
    }

    /** Starts a stand-in with the seed catalogue on the given port of 127.0.0.1 (0: a free one). */
    public static ShopServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ShopServer s = new ShopServer(http, Store.seeded());
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the shop stand-in on port " + port, e);
        }
    }

    /** e.g. http://127.0.0.1:PORT/ (ends with "/"). */
    public String baseUrl() {
        return base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Runs the stand-in alone: java shopstub.ShopServer [port] (default 8080). */
    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server stand-in running at " + s.baseUrl());
        OldSocketServer.start(9123, s.store());
        System.out.println("Older version's socket server stand-in at 127.0.0.1:9123");
    }

    /** Shop-side moves for a person running the stand-in alone (the app never calls these). */
    private void hooks() {
        routes.put("stub/code", r -> Store.obj("mobile", r.need("mobile"), "verify", String.valueOf(store.lastCode(r.need("mobile")))));
        routes.put("stub/pay", r -> {
            store.pay(r.orderCode());
            return Store.obj("status", true);
        });
        routes.put("stub/ship", r -> {
            store.ship(r.orderCode());
            return Store.obj("status", true);
        });
        routes.put("stub/cancel", r -> {
            store.cancel(r.orderCode());
            return Store.obj("status", true);
        });
        routes.put("stub/aftersale", r -> {
            store.decideAfterSale(r.need("refundCode"), r.num("status", 6), r.get("text"));
            return Store.obj("status", true);
        });
        routes.put("stub/group/expire", r -> {
            store.expireGroup(r.need("groupPromotionCode"));
            return Store.obj("status", true);
        });
    }

    private Api route(String path, Req r) {
        Api a = routes.get(path);
        if (a != null) return a;
        String[] s = path.split("/");
        if (s.length == 4 && path.startsWith("order/member/querypage/")) {
            r.pathArg = s[3];
            return routes.get("order/member/querypage");
        }
        if (s[0].equals("item") && (s.length == 2 || s.length == 3 && s[2].equals("querycommentbyitemcode"))) {
            r.pathArg = s[1];
            return routes.get(s.length == 2 ? "item" : "item/querycommentbyitemcode");
        }
        return null;
    }

    private void serve(HttpExchange ex) {
        try {
            // from the raw target: java.net.URI reads "//item/A1001" as host "item" and path "/A1001"
            String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
            int q = target.indexOf('?');
            String rawQuery = q < 0 ? null : target.substring(q + 1);
            String path = decode(q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
            path = path.replaceAll("^/", "").replaceAll("/$", "");
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type.toLowerCase();
            if ((path.isEmpty() || path.equals("upload")) && type.startsWith("multipart/form-data")) {
                upload(ex, ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else if (path.startsWith("files/")) {
                byte[] f = store.file(path.substring(6));
                if (f == null) send(ex, 404, "application/json; charset=UTF-8", error("no such file"));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", f);
            } else if (path.startsWith("img/")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.startsWith("h5/")) {
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sellavik</title></head>"
                        + "<body><h1>Sellavik</h1><p>" + path + "</p></body></html>";
                send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                api(ex, path, rawQuery, type, body);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=UTF-8", envelope(false, new JSONObject(), failMsg("500", String.valueOf(t), "")));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, String rawQuery, String type, byte[] body) throws IOException {
        int status = 200;
        byte[] out;
        Req r = null;
        try {
            r = new Req(store, rawQuery, type, body, ex.getRequestHeaders().getFirst("Cookie"));
            Api a = route(path, r);
            if (a == null) {
                status = 404;
                out = envelope(false, new JSONObject(), failMsg("404", "没有这个接口：" + path, ""));
            } else {
                Object data;
                synchronized (store) {
                    data = a.call(r);
                }
                out = envelope(true, data, null);
            }
        } catch (Fail f) {
            out = envelope(false, new JSONObject(), failMsg(f.code, f.getMessage(), f.modelType));
        }
        if (r != null) for (Map.Entry<String, String> h : r.replyHeaders.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        send(ex, status, "application/json; charset=UTF-8", out);
    }

    private static JSONObject failMsg(String code, String message, String modelType) {
        return Store.obj("code", code, "message", message, "detailMessage", message, "modelType", modelType);
    }

    /** {"success":..,"data":..,"msg":..}; msg is null on success. */
    static byte[] envelope(boolean success, Object data, Object msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("data", data);
        m.put("msg", msg);
        return JSON.toJSONString(m, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- uploads (Qiniu form upload)

    private void upload(HttpExchange ex, String contentType, byte[] body) throws IOException {
        Map<String, byte[]> parts = multipart(contentType, body);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        boolean known;
        synchronized (store) {
            // Qiniu checks an upload token by its signature and deadline. This stub only looks the
            // token up in store.uploadTokens, so any token not placed there is refused with 401,
            // whatever it contains.
            known = store.uploadTokens.contains(token);
        }
        if (!known) {
            send(ex, 401, "application/json; charset=UTF-8", error("bad token"));
            return;
        }
        if (file == null) {
            send(ex, 400, "application/json; charset=UTF-8", error("file is missing"));
            return;
        }
        // Qiniu reports its own etag of the file as hash, which is a URL-safe Base64 value. This
        // stub gives the lowercase hex SHA-1 of the bytes instead, so a key that falls back to the
        // hash also differs from the one Qiniu would store.
        String hash = sha1(file);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        synchronized (store) {
            store.files.put(key, file);
        }
        ex.getResponseHeaders().add("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        send(ex, 200, "application/json; charset=UTF-8",
                JSON.toJSONString(Store.obj("key", key, "hash", hash)).getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2 >= headEnd + 4 ? next - 2 : next;
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                byte[] content = new byte[end - headEnd - 4];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                parts.put(name, content);
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format(Locale.ROOT, "%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String rawPath) {
        try {
            return URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return rawPath;
        }
    }

    private static byte[] error(String text) {
        return JSON.toJSONString(Store.obj("error", text)).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
