/*
 * Stands in for the servers the app calls and that cannot be had here: the app's own backend
 * (Urls.BaseUrl + the paths in network/Urls.kt) and the outside commerce APIs (the tkjidi partner
 * API at publicUrl, api.tkjidi.com classList/getGoodsLink, the Taobao TOP router, yishoudan's
 * ysd_api.php and the JD router), and the chat service's APIs (ChatApi). One HTTP server on 127.0.0.1 serves all of them at their own
 * paths; data lives in memory, seeded from data.json. SMS codes are written to the log, not sent.
 */
package fhp.hlhj.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the server, parses requests (query, form and multipart bodies) and keeps the log. */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());

    /** A parsed request: its path, its text parameters, its uploaded files and its cookie. */
    static class Req {
        String path, cookie, setCookie;
        final Map<String, String> p = new HashMap<>();
        final Map<String, Raw> files = new HashMap<>();

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A reply that is not JSON: an image, an apk, a page; also an uploaded file. */
    static class Raw {
        final String type, name;
        final byte[] data;

        Raw(String type, String name, byte[] data) {
            this.type = type;
            this.name = name;
            this.data = data;
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("stub.port", 8089));
    }

    /** Starts a server with fresh data on 127.0.0.1:port (0 picks a free port); stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Store store = new Store(base);
        Map<String, Function<Req, Object>> routes = new HashMap<>();
        new AppApi(store).register(routes);
        new OuterApi(store).register(routes);
        new ChatApi(base).register(routes);
        server.createContext("/", ex -> handle(ex, store, routes));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        log("stub server listening on " + base);
        return server;
    }

    /** Prints a line to stdout and keeps it, so a user or a test can read SMS codes from it. */
    public static void log(String line) {
        String s = new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + line;
        LOG.add(s);
        System.out.println(s);
    }

    public static List<String> logLines() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    /** The last SMS code the log shows for this phone, or null. */
    public static String lastSmsCode(String phone) {
        List<String> lines = logLines();
        for (int i = lines.size() - 1; i >= 0; i--) {
            String l = lines.get(i);
            if (l.contains("SMS code for " + phone + " ")) return l.substring(l.lastIndexOf(": ") + 2).trim();
        }
        return null;
    }

    private static void handle(HttpExchange ex, Store store, Map<String, Function<Req, Object>> routes) {
        try {
            Req q = parse(ex);
            Function<Req, Object> f = routes.get(q.path);
            for (Map.Entry<String, Function<Req, Object>> e : routes.entrySet())
                if (f == null && e.getKey().length() > 1 && e.getKey().endsWith("/") && q.path.startsWith(e.getKey())) f = e.getValue();
            Object out;
            synchronized (store) {
                out = f == null ? null : f.apply(q);
            }
            byte[] body;
            String type;
            if (out instanceof Raw) {
                body = ((Raw) out).data;
                type = ((Raw) out).type;
            } else {
                body = (out == null ? "{\"code\":404,\"msg\":\"not found\"}" : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            if (out instanceof Map && ((Map<?, ?>) out).containsKey("code"))
                log(ex.getRequestMethod() + " " + q.path + " -> " + ((Map<?, ?>) out).get("code") + " " + ((Map<?, ?>) out).get("msg"));
            else log(ex.getRequestMethod() + " " + q.path + (out == null ? " -> 404" : ""));
            ex.getResponseHeaders().set("Content-Type", type);
            if (q.setCookie != null) ex.getResponseHeaders().set("Set-Cookie", q.setCookie + "; Path=/");
            ex.sendResponseHeaders(out == null ? 404 : 200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            try {
                byte[] body = ("{\"code\":500,\"msg\":\"" + e.toString().replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, body.length);
                ex.getResponseBody().write(body);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        q.cookie = ex.getRequestHeaders().getFirst("Cookie");
        form(q.p, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
        if (ct != null && ct.startsWith("multipart/form-data") && m.find()) multipart(body, m.group(1), q);
        else form(q.p, new String(body, StandardCharsets.UTF_8));
        return q;
    }

    private static void form(Map<String, String> p, String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body on its boundary; parts with a filename become files. */
    private static void multipart(byte[] b, String boundary, Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, delim, 0);
        while (i >= 0) {
            int start = i + delim.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            int next = indexOf(b, delim, start), head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
            String name = attr(headers, "[; ]name"), file = attr(headers, "filename");
            Matcher t = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(headers);
            if (name != null && file != null) q.files.put(name, new Raw(t.find() ? t.group(1) : "application/octet-stream", file, data));
            else if (name != null) q.p.put(name, new String(data, StandardCharsets.UTF_8));
            i = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = from; i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
