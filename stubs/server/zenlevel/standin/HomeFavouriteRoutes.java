/*
 * Stand-in server: favourites and My Day (see StandInServer, HomeRoutes). Stars and My Day marks of
 * every area are kept here: stars {id, user_id, type, type_id, favcat_id, created_at}, myday {id,
 * user_id, type, type_id, created_at}, with type one of task, ticket (project ticket), zoho (service
 * desk ticket), project, note, meeting, folder, document (a file); favourite categories are
 * fav_categories {id, user_id, category_name, is_public, created_at}.
 */
package zenlevel.standin;

import static zenlevel.standin.HomeRoutes.anyIn;
import static zenlevel.standin.HomeRoutes.newest;
import static zenlevel.standin.HomeRoutes.str;
import static zenlevel.standin.HomeRoutes.values;
import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeFavouriteRoutes {
    private HomeFavouriteRoutes() {
    }

    /** The app's type_name of a starred or My Day item, and the type it is kept as. */
    private static final Map<String, String> TYPES = Map.of("task", "task", "wdticket", "ticket", "zoho", "zoho",
            "wdproject", "project", "note", "note", "meeting", "meeting", "folder", "folder", "file", "document");
    /** The table holding each type's records. */
    private static final Map<String, String> TABLES = Map.of("task", "tasks", "ticket", "tickets", "zoho", "zoho_tickets",
            "project", "projects", "note", "notes", "meeting", "notes", "folder", "folders", "document", "doc_files");
    /** The key of the star flag in the list item of the other types (ticketGridPojo.Ticket, SingleTicket, Project, Notes). */
    private static final Map<String, String> STAR_KEYS = Map.of("ticket", "isStarred", "zoho", "isStarred",
            "project", "is_starred", "note", "is_starred", "meeting", "is_starred");
    /** The key of the My Day flag, for the types whose item has one. */
    private static final Map<String, String> DAY_KEYS = Map.of("ticket", "isDay", "zoho", "isDay");
    /** Filter keys that name a task or ticket field of another name. */
    private static final Map<String, String> ALIASES = Map.of("priority", "task_priority", "created_by", "user_id",
            "creator", "user_id", "users", "task_assign", "ticket_week", "week_no", "year", "year_no");
    /** The favourites screen's modules: type, list key, count key. */
    private static final String[][] MODULES = {{"task", "tasks", "taskfavCount"}, {"ticket", "tickets", "ticketfavcount"},
            {"project", "projects", "projectfavcount"}, {"note", "notes", "notesfavcount"}, {"meeting", "meetings", "meetingnotefavcount"}};

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("GET", "starred/categories", r -> {
            int uid = r.userId();
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> c : db.where("fav_categories", x -> Store.eq(x.get("user_id"), uid) || Store.eq(x.get("is_public"), 1))) {
                data.add(map("id", c.get("id"), "category_name", c.get("category_name")));
            }
            return ok("Categories", "data", data);
        });
        s.route("POST", "favourite/add/category", r -> {
            int uid = r.userId();
            String name = r.required("category_name", "Please enter category name").trim();
            Map<String, Object> cat = db.byId("fav_categories", r.any("", "id"));
            if (cat == null || !Store.eq(cat.get("user_id"), uid)) cat = db.insert("fav_categories", map("user_id", uid, "created_at", Store.now()));
            cat.put("category_name", name);
            cat.put("is_public", "1".equals(r.p("is_public")) ? 1 : 0);
            return ok("Category saved", "data", map("id", cat.get("id"), "category_name", name));
        });
        s.route("POST", "dashboard/{service_type}", r -> {
            String service = r.p("service_type");
            if (!service.equals("starred") && !service.equals("myday")) throw new StandInServer.Refused("Unknown dashboard action");
            int uid = r.userId();
            String type = TYPES.get(r.required("type_name", "Please select an item"));
            if (type == null) throw new StandInServer.Refused("Unknown item type");
            int typeId = r.i("type_id", 0);
            if (typeId == 0) throw new StandInServer.Refused("Please select an item");
            boolean starred = service.equals("starred");
            String table = starred ? "stars" : "myday";
            Map<String, Object> mark = mark(db, table, uid, type, typeId);
            boolean on = "1".equals(r.p(starred ? "is_starred" : "is_day"));
            if (on) {
                if (mark == null) mark = db.insert(table, map("user_id", uid, "type", type, "type_id", typeId, "created_at", Store.now()));
                if (starred) mark.put("favcat_id", r.any("", "favcat_id"));
            } else if (mark != null) {
                db.delete(table, mark.get("id"));
            }
            String what = starred ? "favourites" : "My Day";
            return ok(on ? "Added to " + what : "Removed from " + what);
        });
        s.route("POST", "starred/{user_id}/{token}", r -> {
            int uid = r.userId();
            String type = r.any("", "type");
            String[] dates = "updated".equals(r.p("sortby")) ? new String[]{"updated_at", "updatedAt"} : new String[]{"created_at", "createdAt"};
            List<Map<String, Object>> filters = HomeRoutes.parseFilters(r.p("filters"));
            Map<String, Object> data = new LinkedHashMap<>();
            for (String[] m : MODULES) {
                List<Map<String, Object>> rows = starred(db, uid, m[0]);
                data.put(m[2], rows.size());
                if (m[0].equals(type)) rows = HomeRoutes.matching(db, uid, m[0], rows, filters);
                data.put(m[1], items(db, uid, m[0], newest(rows, dates)));
            }
            return ok("Favourites", "data", data);
        });
        s.route("GET", "favourite/timestamp/{user_id}/{token}/{stamp}", r -> {
            int uid = r.userId();
            Map<String, Object> data = new LinkedHashMap<>();
            for (String[] m : MODULES) data.put(m[1], items(db, uid, m[0], newest(starred(db, uid, m[0]), "created_at", "createdAt")));
            return ok("Offline favourites", "data", data);
        });
    }

    /** The user's star or My Day mark of one item, or null. */
    static Map<String, Object> mark(Store db, String table, int uid, String type, Object typeId) {
        return db.where(table, x -> Store.eq(x.get("user_id"), uid) && Store.eq(x.get("type"), type) && Store.eq(x.get("type_id"), typeId))
                .stream().findFirst().orElse(null);
    }

    /** The records of one type that the user starred (stars whose record is gone are left out). */
    private static List<Map<String, Object>> starred(Store db, int uid, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> star : db.where("stars", x -> Store.eq(x.get("user_id"), uid) && Store.eq(x.get("type"), type))) {
            Map<String, Object> row = db.byId(TABLES.get(type), star.get("type_id"));
            if (row != null) out.add(row);
        }
        return out;
    }

    private static List<Object> items(Store db, int uid, String type, List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : rows) out.add(withFlags(db, uid, type, row));
        return out;
    }

    /**
     * The record as its list item for the user: a task as TaskReplies shapes it, any other record a copy
     * with the user's star, favourite category and My Day flags under its list item's keys.
     */
    static Map<String, Object> withFlags(Store db, int uid, String type, Map<String, Object> row) {
        if (type.equals("task")) return TaskReplies.listRow(db, row, uid);
        Map<String, Object> item = new LinkedHashMap<>(row);
        Map<String, Object> star = mark(db, "stars", uid, type, row.get("id"));
        if (STAR_KEYS.containsKey(type)) item.put(STAR_KEYS.get(type), star == null ? 0 : 1);
        if (!type.equals("zoho")) item.put("favcat_id", star == null ? "" : str(star, "favcat_id"));
        if (DAY_KEYS.containsKey(type)) item.put(DAY_KEYS.get(type), mark(db, "myday", uid, type, row.get("id")) == null ? 0 : 1);
        return item;
    }

    /**
     * Whether every filter object ({key: "comma values"}) lets the record through: fav_category
     * checks the user's star category, is_myday the user's My Day mark, any other key the record's
     * field of that name (or its alias); keys the record has no field for are skipped.
     */
    static boolean allows(Store db, int uid, String type, Map<String, Object> row, List<Map<String, Object>> filters) {
        for (Map<String, Object> f : filters) {
            for (Map.Entry<String, Object> e : f.entrySet()) {
                List<String> wanted = values(e.getValue());
                if (wanted.isEmpty()) continue;
                String key = e.getKey();
                if (key.equals("fav_category")) {
                    Map<String, Object> star = mark(db, "stars", uid, type, row.get("id"));
                    if (star == null || !wanted.contains(str(star, "favcat_id"))) return false;
                } else if (key.equals("is_myday")) {
                    if (wanted.contains("1") && mark(db, "myday", uid, type, row.get("id")) == null) return false;
                } else {
                    String alias = ALIASES.getOrDefault(key, key);
                    String field = row.containsKey(alias) ? alias : key;
                    if (row.containsKey(field) && !anyIn(wanted, values(row.get(field)))) return false;
                }
            }
        }
        return true;
    }
}
