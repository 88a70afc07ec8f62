/*
 * Stand-in server: the home area (see StandInServer). Dashboard widgets, latest updates, sticky note,
 * settings meta, task categories and sub-categories, companies, branches and departments; favourites
 * and My Day are in HomeFavouriteRoutes, the master search in HomeSearchRoutes.
 *
 * Tables kept here: categories {id, name, parent_id (0 = top level), type ("task" | "project")},
 * sticky {id, user_id, content, updated_at}, widgets {id, user_id, w_name, wd_module ("task" | "ticket"),
 * wd_sub_module, filter (JSON array text of {key: "comma values"}), is_on, created_at, updated_at},
 * latest_updates {id, user_id, description, updation, updated_type, created_at}. The app has no call
 * that adds categories, widgets or latest updates (the web application does): the task categories
 * come from seed.json, widgets and latest updates start empty.
 */
package zenlevel.standin;

import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;

import com.google.gson.reflect.TypeToken;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class HomeRoutes {
    private HomeRoutes() {
    }

    /** Rows shown by a dashboard widget. */
    private static final int WIDGET_ROWS = 10;

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("GET", "widgets/get/{user_id}/{token}", r -> {
            int uid = r.userId();
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> w : db.where("widgets", x -> Store.eq(x.get("user_id"), uid))) data.add(widget(w));
            return ok("Widgets", "data", data);
        });
        // widgetId "task", "ticket", "ticket_week" (the user's tickets of this ISO week) or a custom widget's id
        s.route("GET", "widgets/single/{widgetId}/{user_id}/{token}", r -> {
            int uid = r.userId();
            String id = r.p("widgetId");
            String type = id.equals("task") ? "task" : "ticket";
            List<Map<String, Object>> filters = new ArrayList<>();
            if (id.equals("ticket_week")) {
                LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
                filters.add(map("ticket_week", String.valueOf(monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)), "year", String.valueOf(monday.getYear())));
            } else if (!id.equals("task") && !id.equals("ticket")) {
                Map<String, Object> w = db.byId("widgets", id);
                if (w == null || !Store.eq(w.get("user_id"), uid)) throw new StandInServer.Refused("Widget not found");
                filters = parseFilters(str(w, "filter"));
                type = str(w, "wd_module").equals("ticket") ? "ticket" : "custom";
            }
            String module = type.equals("ticket") ? "ticket" : "task";
            List<Map<String, Object>> rows = module.equals("task") ? mine(db, "tasks", uid, TASK_PEOPLE) : mine(db, "tickets", uid, TICKET_PEOPLE);
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> row : Store.page(newest(matching(db, uid, module, rows, filters), "created_at", "createdAt"), 1, WIDGET_ROWS)) {
                items.add(HomeFavouriteRoutes.withFlags(db, uid, module, row));
            }
            return ok("Widget", "data", map("type", type, module, items, "filters", filters));
        });
        s.route("POST", "widgets/update", r -> {
            int uid = r.userId();
            Map<String, Object> w = db.byId("widgets", r.required("id", "Please select a widget"));
            if (w == null || !Store.eq(w.get("user_id"), uid)) throw new StandInServer.Refused("Widget not found");
            w.put("is_on", "1".equals(r.p("value")) ? 1 : 0);
            w.put("updated_at", Store.now());
            return ok("Widget updated", "data", widget(w));
        });
        s.route("GET", "latest_updates/get/{user_id}/{token}", r -> {
            r.user();
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> u : newest(db.table("latest_updates"), "created_at")) {
                Map<String, Object> by = db.byId("users", u.get("user_id"));
                data.add(map("description", u.get("description"), "updation", u.get("updation"), "updatedType", u.get("updated_type"),
                        "createdAt", u.get("created_at"), "firstName", by == null ? "" : by.get("firstName"), "lastName", by == null ? "" : by.get("lastName")));
            }
            return ok("Latest updates", "data", data);
        });
        s.route("GET", "sticky/get/{user_id}/{token}", r -> {
            Map<String, Object> note = sticky(db, r.userId());
            return ok("Sticky note", "content", note == null ? "" : note.get("content"));
        });
        s.route("POST", "sticky/set/{user_id}/{token}", r -> {
            int uid = r.userId();
            Map<String, Object> note = sticky(db, uid);
            if (note == null) note = db.insert("sticky", map("user_id", uid));
            note.put("content", r.any("", "content"));
            note.put("updated_at", Store.now());
            return ok("Sticky note saved", "success", true);
        });
        s.route("POST", "setting/savemeta", r -> {
            Map<String, Object> u = r.user();
            String key = r.required("key", "Please select a setting");
            u.put(key, "1".equals(r.p("value")) ? "1" : "0");
            u.put("updated_at", Store.now());
            return ok("Setting saved", "key", key, "value", u.get(key));
        });
        s.route("GET", "category/{user_id}/{token}", r -> {
            r.user();
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> c : categories(db, "0", "task")) data.add(map("id", c.get("id"), "taskCategoryName", c.get("name")));
            return ok("Categories", "data", data);
        });
        s.route("GET", "categoryid/{cat_id}/{user_id}/{token}", r -> {
            r.user();
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> c : categories(db, r.p("cat_id"), "project".equals(r.p("type")) ? "project" : "task")) {
                data.add(map("id", c.get("id"), "subCatName", c.get("name"), "category", c.get("name")));
            }
            return ok("Sub categories", "data", data);
        });
        s.route("GET", "company/{user_id}/{token}", r -> {
            r.user();
            List<Object> companies = new ArrayList<>();
            for (Map<String, Object> c : db.table("companies")) companies.add(map("id", c.get("id"), "companyName", c.get("name")));
            Set<String> branchIds = new LinkedHashSet<>();
            for (Map<String, Object> u : db.table("users")) branchIds.add(text(u.get("branch_id")));
            List<Object> branches = new ArrayList<>();
            for (String b : branchIds) branches.add(map("id", Integer.valueOf(b), "branch_name", "Branch " + b));
            return ok("Companies", "data", companies, "branches", branches);
        });
        s.route("GET", "company/department/{user_id}/{token}", r -> {
            r.user();
            List<String> ids = values(r.any("", "comp_id")).stream().filter(x -> x.matches("\\d+")).collect(Collectors.toList());
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> d : db.table("departments")) {
                if (ids.isEmpty() || ids.contains(text(d.get("companyId")))) data.add(map("id", d.get("id"), "departmentName", d.get("name")));
            }
            return ok("Departments", "data", data);
        });
        HomeFavouriteRoutes.register(s);
        HomeSearchRoutes.register(s);
    }

    /** People fields of a task and of a project ticket (creator, assignees, QA, followers, suggester, approvers). */
    static final String[] TASK_PEOPLE = {"user_id", "task_assign", "follower"};
    static final String[] TICKET_PEOPLE = {"createdBy", "ticket_developers", "ticket_qas", "ticket_followers", "suggestedBy", "approval_users"};

    /** A widget as CustomWidgetPojo.CustomDataWidgets reads it. */
    private static Map<String, Object> widget(Map<String, Object> w) {
        return map("id", w.get("id"), "w_id", w.get("id"), "user_id", w.get("user_id"), "w_name", w.get("w_name"),
                "wd_module", w.get("wd_module"), "wd_sub_module", w.get("wd_sub_module"),
                "is_on", Store.eq(w.get("is_on"), 0) ? 0 : 1, "created_at", w.get("created_at"), "updated_at", w.get("updated_at"),
                "filter", map("id", w.get("id"), "w_id", w.get("id"), "filter", str(w, "filter")));
    }

    private static Map<String, Object> sticky(Store db, int uid) {
        return db.where("sticky", x -> Store.eq(x.get("user_id"), uid)).stream().findFirst().orElse(null);
    }

    /** Categories under the parent ("0" = top level) of one type (rows without a type are task categories). */
    private static List<Map<String, Object>> categories(Store db, String parent, String type) {
        return db.where("categories", c -> text(c.getOrDefault("parent_id", 0)).equals(parent)
                && (str(c, "type").isEmpty() ? "task" : str(c, "type")).equals(type));
    }

    /** Rows of the table in which the user is one of the named people fields. */
    static List<Map<String, Object>> mine(Store db, String table, int uid, String... people) {
        return db.where(table, row -> involves(row, uid, people));
    }

    static boolean involves(Map<String, Object> row, int uid, String... keys) {
        for (String k : keys) if (values(row.get(k)).contains(String.valueOf(uid))) return true;
        return false;
    }

    /** Newest first by the first present of the date keys (yyyy-MM-dd HH:mm:ss text sorts by time). */
    static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String... dateKeys) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((Map<String, Object> x) -> str(x, dateKeys)).reversed());
        return out;
    }

    /** Keeps the rows that every filter object allows (see HomeFavouriteRoutes.allows). */
    static List<Map<String, Object>> matching(Store db, int uid, String starType, List<Map<String, Object>> rows,
                                              List<Map<String, Object>> filters) {
        return rows.stream().filter(row -> HomeFavouriteRoutes.allows(db, uid, starType, row, filters)).collect(Collectors.toList());
    }

    /** A filter list sent as JSON text: [{key: "comma values"}, ...]; empty when absent. */
    static List<Map<String, Object>> parseFilters(String json) {
        if (json == null || json.trim().isEmpty()) return new ArrayList<>();
        List<Map<String, Object>> out = StandInServer.GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        return out == null ? new ArrayList<>() : out;
    }

    /** The first present value among the keys, as text; "" when none. */
    static String str(Map<String, Object> row, String... keys) {
        for (String k : keys) if (row.get(k) != null) return text(row.get(k));
        return "";
    }

    /** A value as text, whole numbers without ".0". */
    static String text(Object v) {
        if (v instanceof Double && (Double) v == Math.floor((Double) v)) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    /** The ids or words a value holds: a list (of records: their ids) or comma-separated text. */
    static List<String> values(Object v) {
        List<String> out = new ArrayList<>();
        if (v == null) return out;
        if (v instanceof List) {
            for (Object x : (List<?>) v) out.add(text(x instanceof Map ? ((Map<?, ?>) x).get("id") : x));
            return out;
        }
        for (String part : text(v).split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
        return out;
    }

    static boolean anyIn(List<String> wanted, List<String> have) {
        for (String w : wanted) for (String h : have) if (w.equalsIgnoreCase(h)) return true;
        return false;
    }
}
