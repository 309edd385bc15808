// Backend replacement: the app's server can't be had, so this small in-memory HTTP server (JDK
// HttpServer + Gson) serves the paths of http/RequestPathConfig in the forms the app sends them
// and answers {code, message, data}. Started in-process by the tests, or by hand:
//   java backend.Backend <port>
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    public static final String BASE = "/chronic-disease";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A refused request: answered with its code and message. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An HTML page, sent as it is (the questionnaire pages). */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    public interface Handler {
        Object handle(Req r);
    }

    /** One request: query, form, JSON body and multipart fields in one map; files apart. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public JsonObject json = new JsonObject();
        public String body = "";
        public Store.User user;

        Req(String path) {
            this.path = path;
        }

        public String str(String name) {
            String v = params.get(name);
            return v == null || v.equals("null") ? "" : v;
        }

        public String need(String name, String message) {
            String v = str(name);
            if (v.isEmpty()) {
                throw new Refused(500, message);
            }
            return v;
        }

        public int num(String name, int def) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final Map<String, Handler> routes = new HashMap<>();
    private static final Map<String, Boolean> needsUser = new HashMap<>();
    private static HttpServer server;
    public static String address;

    /** Registers a path under /chronic-disease; userOnly paths answer 304 without a known token. */
    public static void route(String path, boolean userOnly, Handler h) {
        routes.put(BASE + path, h);
        needsUser.put(BASE + path, userOnly);
    }

    /** Starts the server on 127.0.0.1:port once per JVM; a port already served is kept. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        address = "http://127.0.0.1:" + port;
        Store.load();
        Accounts.register();
        Content.register();
        Records.register();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            // another class loader of this JVM (a second Robolectric sandbox) already serves it
            return;
        }
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", Backend::serve);
        server.start();
        log("backend replacement on " + address);
    }

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/files/")) {
                byte[] file = Store.files.get(path.substring(7));
                if (file == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, file.length);
                ex.getResponseBody().write(file);
                return;
            }
            Req r = read(ex, path);
            Handler h = routes.get(path);
            Object answer;
            if (h == null) {
                answer = reply(404, "没有这个接口", null);
            } else {
                String token = ex.getRequestHeaders().getFirst("patientToken");
                r.user = token == null ? null : Store.byToken(token);
                if (needsUser.get(path) && r.user == null) {
                    answer = reply(304, "登录已过期，请重新登录", null);
                } else {
                    try {
                        answer = h.handle(r);
                        if (!(answer instanceof Page)) {
                            answer = reply(200, "成功", answer);
                        }
                    } catch (Refused e) {
                        answer = reply(e.code, e.getMessage(), null);
                    }
                }
            }
            if (answer instanceof Page) {
                out = ((Page) answer).html.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + r.params + " -> "
                    + new String(out, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = GSON.toJson(reply(500, "服务器错误", null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static Req read(HttpExchange ex, String path) throws IOException {
        Req r = new Req(path);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, r.params);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
        } else if (body.length > 0) {
            r.body = new String(body, StandardCharsets.UTF_8);
            if (r.body.trim().startsWith("{")) {
                r.json = JsonParser.parseString(r.body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        r.params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else {
                form(r.body, r.params);
            }
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, part.length() - 2);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                r.files.put(name, bytes);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
    }
}
