/*
 * Stand-in for the app's REST server (the real one can't be had here). A small HTTP server on
 * 127.0.0.1 that serves the endpoints the app calls (paths under /api/v2/),
 * doing the work on data it keeps in memory: records are created, listed, changed and deleted,
 * uploads are stored and served back under /uploads/. Its first records (users, and what only the
 * web application makes) come from seed.json beside this file. Replies are JSON {status, message, ...}:
 * 200 ok, 300 unknown token (the app's session-expired path), 400 refused with a message.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *            -Dexec.mainClass=zenlevel.standin.StandInServer -Dexec.args=8080
 */
package zenlevel.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    public static final String PREFIX = "/api/v2/";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** An endpoint's work: returns a Map/List (sent as JSON), a byte[] (sent as a file) or a String. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Thrown for an unknown token: answered with status 300. */
    public static class SessionExpired extends RuntimeException {
    }

    /** Thrown to refuse a request: answered with status 400 and the message. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            StringBuilder re = new StringBuilder("^");
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]*)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last))).append("/?$");
            this.pattern = Pattern.compile(re.toString());
        }
    }

    public final Store store;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    public StandInServer(int port) throws IOException {
        store = Store.seeded();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        Routes.register(this);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an endpoint; the template is relative to /api/v2/ and names path parts as {name}. */
    public void route(String method, String template, Handler handler) {
        routes.add(new Route(method, PREFIX + template, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        int code = 200;
        try {
            Req r = new Req(this, ex);
            reply = dispatch(r);
        } catch (SessionExpired e) {
            reply = map("status", 300, "message", "Session expired");
        } catch (Refused e) {
            reply = map("status", 400, "message", e.getMessage());
        } catch (NotFound e) {
            code = 404;
            reply = map("status", 404, "message", "Not found: " + e.getMessage());
        } catch (Exception e) {
            code = 500;
            reply = map("status", 500, "message", String.valueOf(e));
            e.printStackTrace();
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (reply instanceof byte[]) {
            out = (byte[]) reply;
            type = "application/octet-stream";
        } else if (reply instanceof String) {
            out = ((String) reply).getBytes(StandardCharsets.UTF_8);
        } else {
            out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static class NotFound extends RuntimeException {
        NotFound(String m) {
            super(m);
        }
    }

    private Object dispatch(Req r) throws Exception {
        if (r.method.equals("GET") && r.path.startsWith("/wall_attachment/comments/thumbs/")) {
            // the app reads wall comment pictures here; they are stored with the wall's uploads
            byte[] data = store.files.get("uploads/wall/" + r.path.substring("/wall_attachment/comments/thumbs/".length()));
            if (data == null) throw new NotFound(r.path);
            return data;
        }
        if (r.method.equals("GET") && r.path.startsWith("/uploads/")) {
            byte[] data = store.files.get(r.path.substring(1));
            if (data == null) throw new NotFound(r.path);
            return data;
        }
        for (Route route : routes) {
            if (!route.method.equals(r.method)) continue;
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            for (int i = 0; i < route.names.size(); i++) {
                // a "+" in a path is a plain character (only forms and queries read it as a space)
                r.pathParams.put(route.names.get(i), URLDecoder.decode(m.group(i + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
            }
            return route.handler.handle(r);
        }
        throw new NotFound(r.method + " " + r.path);
    }

    /** Builds an ordered map from key, value pairs. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A 200 reply with a message and the given extra keys. */
    public static Map<String, Object> ok(String message, Object... kv) {
        Map<String, Object> m = map("status", 200, "message", message);
        m.putAll(map(kv));
        return m;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on " + s.baseUrl());
    }

    static Map<String, Object> readJson(InputStream in) {
        return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        return bo.toByteArray();
    }
}
