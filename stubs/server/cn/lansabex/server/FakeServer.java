package cn.lansabex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.lansabex.huozhu.util.AppUrls;

/**
 * Stand-in for the app's backend, which can't be had here: a small working replacement on 127.0.0.1 at the
 * address of the app's own setting (AppUrls.BASE_URL, system property "lansabex.server"). Form-encoded POST (or GET
 * query) in, {"code":200,"msg":"..","data":..} out; business errors as code 602 with the text the app shows, a
 * missing or stale token as 401. State is in memory. Each area (Accounts, Orders, Wallet, ...) registers its
 * addresses with on(url, handler). What other parties do (a driver accepts, a payment completes) is a method that
 * only a test calls.
 */
public class FakeServer {

    /** A handler's answer: the "data" of the envelope (a String/Map/List/bean), or a Page. */
    public interface Handler {
        Object handle(Req req) throws Biz;
    }

    /** A business error: answered as {"code":code,"msg":msg,"data":null}. */
    public static class Biz extends Exception {
        public final int code;

        public Biz(String msg) {
            this(602, msg);
        }

        public Biz(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A web page or file answered as it is, not in the envelope. */
    public static class Page {
        final String type;
        final byte[] body;

        public Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public static Page html(String title, String body) {
            return new Page("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: its form/query parameters, headers and the server it came to. */
    public static class Req {
        public final Map<String, String> params;
        public final String method;
        public final String path;
        public final byte[] body;
        final Map<String, String> headers;
        final FakeServer server;

        Req(FakeServer server, String method, String path, Map<String, String> params, Map<String, String> headers, byte[] body) {
            this.server = server;
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        /** The first non-empty value among these parameter names (the app spells some two ways), or "". */
        public String s(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }

        /** Like s(), but a missing value is a business error. */
        public String need(String... names) throws Biz {
            String v = s(names);
            if (v.isEmpty()) {
                throw new Biz("缺少参数 " + names[0]);
            }
            return v;
        }

        public double d(String... names) {
            String v = s(names);
            try {
                return v.isEmpty() ? 0 : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public int i(String... names) {
            return (int) d(names);
        }

        /** The token the app sent, as form field or header. */
        public String token() {
            String t = s("token");
            if (t.isEmpty() && headers.get("token") != null) {
                t = headers.get("token");
            }
            return t;
        }

        /** The user the token identifies; 401 when there is none. */
        public User user() throws Biz {
            User u = server.users.byToken(token());
            if (u == null) {
                throw new Biz(401, "登录已失效，请重新登录");
            }
            return u;
        }
    }

    private static FakeServer instance;

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Users users = new Users();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private HttpServer http;

    /** Starts the one server of this process at AppUrls.BASE_URL (again after stop()), with fresh state. */
    public static synchronized FakeServer start() {
        if (instance == null) {
            instance = new FakeServer();
            instance.listen(URI.create(AppUrls.BASE_URL).getPort());
        }
        return instance;
    }

    public static synchronized FakeServer get() {
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    FakeServer() {
        Areas.registerAll(this);
    }

    /** Registers the handler of one address constant of AppUrls/Api (its path under the base); one ending in "/" takes the paths under it. */
    public void on(String url, Handler handler) {
        routes.put(pathOf(url), handler);
    }

    /** How often the app asked this address. */
    public int hits(String url) {
        Integer n = hits.get(pathOf(url));
        return n == null ? 0 : n;
    }

    /** The handler of a path: its own, else that of the longest registered folder ("/oss/") holding it. */
    private Handler route(String path) {
        Handler h = routes.get(path);
        String folder = "";
        for (String p : routes.keySet()) {
            if (h == null && p.endsWith("/") && path.startsWith(p) && p.length() > folder.length()) {
                folder = p;
            }
        }
        return h != null ? h : routes.get(folder);
    }

    private static String pathOf(String url) {
        String p = url.startsWith("http") ? URI.create(url).getPath() : url;
        return p.startsWith("/") ? p : "/" + p;
    }

    private void listen(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("server replacement can't listen on 127.0.0.1:" + port, e);
        }
        http.createContext("/", this::serve);
        http.start();
        System.out.println("[server] listening on http://127.0.0.1:" + port + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || ct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, String> headers = new HashMap<>();
        for (String h : ex.getRequestHeaders().keySet()) {
            headers.put(h.toLowerCase(), ex.getRequestHeaders().getFirst(h));
        }
        Handler h = route(path);
        hits.merge(path, 1, Integer::sum);
        Map<String, Object> env = new LinkedHashMap<>();
        Object out;
        try {
            if (h == null) {
                throw new Biz(404, "没有这个接口: " + path);
            }
            synchronized (this) {
                out = h.handle(new Req(this, ex.getRequestMethod(), path, params, headers, body));
            }
            env.put("code", 200);
            env.put("msg", "成功");
            env.put("data", out);
        } catch (Biz e) {
            out = null;
            env.put("code", e.code);
            env.put("msg", e.getMessage());
            env.put("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = null;
            env.put("code", 500);
            env.put("msg", "服务器错误: " + e);
            env.put("data", null);
        }
        byte[] reply;
        String type;
        if (out instanceof Page) {
            reply = ((Page) out).body;
            type = ((Page) out).type;
        } else {
            reply = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        System.out.println("[server] " + path + " " + params + " -> " + (out instanceof Page ? type : env.get("code") + " " + env.get("msg")));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // a field that is not form-encoded is left out
            }
        }
    }
}
