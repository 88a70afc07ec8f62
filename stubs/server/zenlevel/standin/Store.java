/* The stand-in server's in-memory data (see StandInServer): tables of records, sessions and uploaded files. */
package zenlevel.standin;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    public final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> nextIds = new HashMap<>();

    /** A store holding the records of seed.json (beside this class), numbers as ints. */
    static Store seeded() {
        Store s = new Store();
        Map<String, List<Map<String, Object>>> seed = StandInServer.GSON.fromJson(
                new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, Object>>>>() {
                }.getType());
        seed.forEach((name, rows) -> rows.forEach(row -> s.insert(name, ints(row))));
        return s;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> ints(Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        row.forEach((k, v) -> {
            if (v instanceof Double && (Double) v == Math.floor((Double) v)) v = ((Double) v).intValue();
            else if (v instanceof Map) v = ints((Map<String, Object>) v);
            else if (v instanceof List) v = ((List<Object>) v).stream()
                    .map(x -> x instanceof Map ? ints((Map<String, Object>) x) : x instanceof Double && (Double) x == Math.floor((Double) x) ? ((Double) x).intValue() : x)
                    .collect(Collectors.toList());
            out.put(k, v);
        });
        return out;
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a record, giving it the next id when it has none; returns it. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        int next = nextIds.getOrDefault(table, 1);
        if (row.get("id") instanceof Number) {
            next = Math.max(next, ((Number) row.get("id")).intValue() + 1);
        } else {
            row.put("id", next++);
        }
        nextIds.put(table, next);
        table(table).add(row);
        return row;
    }

    public synchronized Map<String, Object> byId(String table, Object id) {
        String key = String.valueOf(id);
        for (Map<String, Object> r : table(table)) if (String.valueOf(r.get("id")).equals(key)) return r;
        return null;
    }

    /** The record, or a refusal with the message. */
    public Map<String, Object> need(String table, Object id, String message) {
        Map<String, Object> r = byId(table, id);
        if (r == null) throw new StandInServer.Refused(message);
        return r;
    }

    public synchronized boolean delete(String table, Object id) {
        String key = String.valueOf(id);
        return table(table).removeIf(r -> String.valueOf(r.get("id")).equals(key));
    }

    public synchronized List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> p) {
        return table(table).stream().filter(p).collect(Collectors.toList());
    }

    /** The page (1-based) of the rows, size per page. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    public static Comparator<Map<String, Object>> by(String key) {
        return Comparator.comparing(r -> String.valueOf(r.get(key)));
    }

    public static boolean eq(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    public static boolean contains(Object haystack, String needle) {
        return haystack != null && String.valueOf(haystack).toLowerCase().contains(needle.toLowerCase());
    }

    public String newSession(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    public void endSessions(int userId) {
        sessions.values().removeIf(v -> v == userId);
    }

    public Map<String, Object> userByToken(String token) {
        Integer id = sessions.get(token);
        return id == null ? null : byId("users", id);
    }

    /** Keeps an upload under uploads/<kind>/<id>_<name> and returns the name the app puts after its half_*_url. */
    public String saveFile(String kind, Req.Upload upload) {
        String name = UUID.randomUUID().toString().substring(0, 8) + "_" + upload.fileName.replaceAll("[^\\w.-]", "_");
        files.put("uploads/" + kind + "/" + name, upload.data);
        return name;
    }

    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
