/* One request to the stand-in server (see StandInServer): path, query, form, multipart and JSON values. */
package zenlevel.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    public final String method;
    public final String path;
    public final Map<String, String> pathParams = new LinkedHashMap<>();
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    /** Uploaded files by part name: name of the file and its bytes. */
    public final Map<String, Upload> files = new LinkedHashMap<>();
    public Map<String, Object> json;
    private final StandInServer server;

    public static class Upload {
        public final String fileName;
        public final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    Req(StandInServer server, HttpExchange ex) throws IOException {
        this.server = server;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = StandInServer.readAll(ex.getRequestBody());
        if (body.length == 0) return;
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), body);
        } else if (type.contains("json")) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            json = text.startsWith("[") ? StandInServer.map("list", StandInServer.GSON.fromJson(text, java.util.List.class))
                    : StandInServer.readJson(new java.io.ByteArrayInputStream(body));
        }
    }

    private static void parseUrlEncoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.merge(k, v, (a, b) -> a + "," + b);
        }
    }

    private void parseMultipart(String boundary, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break;
            int next = text.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            int headersEnd = text.indexOf("\r\n\r\n", start);
            boolean empty = headersEnd < 0 || headersEnd + 4 > next;
            String headers = text.substring(start, empty ? next : headersEnd);
            String name = headers.replaceAll("(?s).*?;\\s*name=\"([^\"]*)\".*", "$1");
            byte[] data = empty ? new byte[0] : java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            if (headers.contains("filename=\"")) {
                String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                Upload u = new Upload(fileName, data);
                String key = name;
                for (int i = 1; files.containsKey(key); i++) key = name + "#" + i;
                files.put(key, u);
            } else {
                form.merge(name, new String(data, StandardCharsets.UTF_8), (a, b) -> a + "," + b);
            }
            pos = next + 2;
        }
    }

    /** A value by name from the path, then the form, then the query, then a JSON body; null if absent. */
    public String p(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (form.containsKey(name)) return form.get(name);
        if (query.containsKey(name)) return query.get(name);
        if (json != null && json.get(name) != null) {
            Object v = json.get(name);
            return v instanceof Double && (Double) v == Math.floor((Double) v) ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
        }
        return null;
    }

    /** The first present value among the names, or the fallback. */
    public String any(String fallback, String... names) {
        for (String n : names) {
            String v = p(n);
            if (v != null && !v.isEmpty()) return v;
        }
        return fallback;
    }

    public int i(String name, int fallback) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The signed-in user named by the request's token, or SessionExpired. */
    public Map<String, Object> user() {
        String token = any(null, "token", "_token", "auth_token");
        Map<String, Object> u = token == null ? null : server.store.userByToken(token);
        if (u == null) throw new StandInServer.SessionExpired();
        return u;
    }

    public int userId() {
        return ((Number) user().get("id")).intValue();
    }

    /** Refuses the request with the message when the named value is absent or blank. */
    public String required(String name, String message) {
        String v = p(name);
        if (v == null || v.trim().isEmpty()) throw new StandInServer.Refused(message);
        return v;
    }

    public Map<String, String> all() {
        Map<String, String> m = new HashMap<>(query);
        m.putAll(form);
        m.putAll(pathParams);
        return m;
    }
}
