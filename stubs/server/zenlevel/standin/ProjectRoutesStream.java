/*
 * Stand-in server: the projects' activity stream (see ProjectRoutes). Entries are added when a
 * project is created and when its tickets are added, commented, moved to another status or deleted;
 * they are listed by day, liked and commented.
 *
 * Table kept here: project_activity {id, project_id, type_id, alert_type ("P1" project created, "P2"
 * ticket deleted, "WPT1" ticket added, "WPT2" ticket comment, "WPT3" ticket status), title, message
 * (HTML), user_id, created_at, likes [{by, isLike}], comments [{by, username, comment, createdAt}]}.
 */
package zenlevel.standin;

import static zenlevel.standin.HomeRoutes.str;
import static zenlevel.standin.HomeRoutes.text;
import static zenlevel.standin.HomeRoutes.values;
import static zenlevel.standin.ProjectRoutes.name;
import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProjectRoutesStream {
    private ProjectRoutesStream() {
    }

    /** Days of entries per page of the stream. */
    private static final int DAYS_PER_PAGE = 10;
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("POST", "web/getactivitystream/{user_id}/{token}", r -> {
            int uid = r.userId();
            List<Map<String, Object>> filters = HomeRoutes.parseFilters(r.p("filter"));
            List<Map<String, Object>> rows = ProjectRoutes.latest(db.where("project_activity", a -> {
                Map<String, Object> p = db.byId("projects", a.get("project_id"));
                return p != null && ProjectRoutes.visible(p, uid) && allows(a, filters);
            }), "created_at");
            Map<String, List<Object>> days = new LinkedHashMap<>();
            for (Map<String, Object> a : rows) {
                days.computeIfAbsent(ProjectRoutes.day(a.get("created_at")).format(DMY), k -> new ArrayList<>()).add(activity(db, a));
            }
            List<Object> data = new ArrayList<>();
            for (Map.Entry<String, List<Object>> d : days.entrySet()) data.add(map("date", d.getKey(), "activities", d.getValue()));
            return map("status", 200, "message", "Activity stream", "totalCount", data.size(), "data", Store.page(data, r.i("page", 1), DAYS_PER_PAGE));
        });
        s.route("POST", "web/activity/like", r -> {
            int uid = r.userId();
            Map<String, Object> a = db.need("project_activity", r.required("post_id", "Please select an activity"), "Activity not found");
            List<Map<String, Object>> likes = list(a, "likes");
            boolean liked = likes.removeIf(l -> Store.eq(l.get("by"), uid));
            if (!liked) likes.add(map("by", String.valueOf(uid), "isLike", true));
            return map("status", 200, "message", liked ? "Like removed" : "Liked", "isLike", !liked);
        });
        s.route("GET", "web/activitystream/single/{projectid}/{notificationid}", r -> {
            r.user();
            Map<String, Object> a = db.need("project_activity", r.p("notificationid"), "Activity not found");
            List<Object> data = new ArrayList<>();
            data.add(activity(db, a));
            return ok("Activity", "data", data);
        });
        s.route("POST", "web/activity/addcomment", r -> {
            int uid = r.userId();
            Map<String, Object> a = db.need("project_activity", r.required("post_id", "Please select an activity"), "Activity not found");
            list(a, "comments").add(map("by", String.valueOf(uid), "username", name(db, uid), "comment", r.any("", "comment"),
                    "createdAt", Store.now()));
            return ok("Comment added successfully");
        });
    }

    /** Adds an entry of the project's stream. */
    static void post(Store db, Map<String, Object> project, Object typeId, String alertType, String title, String message, int uid) {
        if (project == null) return;
        db.insert("project_activity", map("project_id", project.get("id"), "type_id", typeId, "alert_type", alertType, "title", title,
                "message", message, "user_id", uid, "created_at", Store.now(), "likes", new ArrayList<>(), "comments", new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> a, String key) {
        return (List<Map<String, Object>>) a.get(key);
    }

    /** An entry as ActicityStreamPojo.Activity reads it: likes and comments each in one group. */
    private static Map<String, Object> activity(Store db, Map<String, Object> a) {
        Map<String, Object> p = db.byId("projects", a.get("project_id"));
        List<Object> likes = new ArrayList<>();
        if (!list(a, "likes").isEmpty()) likes.add(map("likes", list(a, "likes")));
        List<Object> comments = new ArrayList<>();
        if (!list(a, "comments").isEmpty()) comments.add(map("comments", list(a, "comments")));
        return map("notifications", map("id", text(a.get("id")), "projectId", text(a.get("project_id")),
                        "projectName", p == null ? "" : str(p, "projectName"), "typeId", text(a.get("type_id")), "alertType", a.get("alert_type"),
                        "title", a.get("title"), "message", a.get("message")),
                "likes", likes, "comments", comments, "createdDate", a.get("created_at"));
    }

    /** The stream filters: feeds_project, feeds_date (all, today, this-week, this-month), post_date, project_members. */
    private static boolean allows(Map<String, Object> a, List<Map<String, Object>> filters) {
        LocalDate day = ProjectRoutes.day(a.get("created_at"));
        LocalDate today = LocalDate.now();
        for (Map<String, Object> f : filters) {
            String project = str(f, "feeds_project");
            if (!project.isEmpty() && !project.equals("0") && !Store.eq(a.get("project_id"), project)) return false;
            String when = str(f, "feeds_date");
            if (when.equals("today") && !day.equals(today)) return false;
            LocalDate monday = today.with(DayOfWeek.MONDAY);
            if (when.equals("this-week") && (day.isBefore(monday) || !day.isBefore(monday.plusWeeks(1)))) return false;
            if (when.equals("this-month") && !(day.getYear() == today.getYear() && day.getMonth() == today.getMonth())) return false;
            if (f.containsKey("post_date") && !day.equals(ProjectRoutes.day(f.get("post_date")))) return false;
            List<String> members = values(f.get("project_members"));
            if (!members.isEmpty() && !members.contains(text(a.get("user_id")))) return false;
        }
        return true;
    }
}
