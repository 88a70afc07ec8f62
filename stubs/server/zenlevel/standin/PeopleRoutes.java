/* Stand-in server: calendar events, the profile (designation, about, photo, password) and suggestions / feedback (see StandInServer). */
package zenlevel.standin;

import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class PeopleRoutes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static final int FEEDBACK_PAGE = 10;

    private PeopleRoutes() {
    }

    static void register(StandInServer s) {
        Store db = s.store;

        // Calendar: the month's events of the user (created or attending) and the tasks due in it.
        s.route("GET", "events/{user_id}/{token}/{start_date}/{end_date}", r -> {
            int me = r.userId();
            LocalDate from = day(r.p("start_date"));
            LocalDate to = day(r.p("end_date"));
            List<Object> events = db.where("events", e -> (Store.eq(e.get("user_id"), me) || ids(e.get("event_assign")).contains(String.valueOf(me)))
                            && overlaps(day(e.get("event_startdate")), day(e.get("event_enddate")), from, to)).stream()
                    .sorted(Store.by("event_startdate")).map(PeopleRoutes::calendarEvent).collect(Collectors.toList());
            List<Object> tasks = db.where("tasks", t -> (Store.eq(t.get("user_id"), me) || ids(t.get("task_assign")).contains(String.valueOf(me)))
                            && overlaps(day(t.get("due_date")), day(t.get("due_date")), from, to)).stream()
                    .sorted(Store.by("due_date")).map(t -> calendarTask(db, t, me)).collect(Collectors.toList());
            return ok("Calendar", "data", map("events", events, "tasks", tasks, "tickets", new ArrayList<>()));
        });
        s.route("GET", "events/{event_id}/{user_id}/{token}", r -> {
            r.user();
            return ok("Event", "data", db.need("events", r.p("event_id"), "Event not found"));
        });
        // Add (event_id 0) or edit an event; an edit without a file part keeps the stored file.
        s.route("POST", "events", r -> {
            Map<String, Object> u = r.user();
            String title = r.required("event_title", "Please Add Title");
            boolean edit = r.i("event_id", 0) != 0;
            Map<String, Object> e = edit ? db.need("events", r.p("event_id"), "Event not found") : new LinkedHashMap<>();
            int allDay = r.i("event_isallday", 0);
            e.put("event_title", title.trim());
            e.put("event_description", r.any("", "event_description"));
            e.put("event_location", r.any("", "event_location"));
            e.put("event_isallday", allDay);
            e.put("event_startdate", r.any("", "event_startdate") + " " + time(allDay == 1 ? "" : r.p("event_starttime"), "00:00:00"));
            e.put("event_enddate", r.any("", "event_enddate") + " " + time(allDay == 1 ? "" : r.p("event_endtime"), "23:59:59"));
            e.put("event_remind", r.i("event_remindme", 0));
            e.put("event_remindtime", r.i("event_remindtime", 0));
            e.put("event_assign", r.any("", "event_assign"));
            e.putIfAbsent("event_filename", "");
            e.putIfAbsent("event_filetarget", "");
            e.putIfAbsent("event_fileinfo", "");
            // The only file part is event_file; Req keys file parts by the part name, so the first one is taken.
            Req.Upload file = r.files.values().stream().findFirst().orElse(null);
            if (file != null) {
                String name = db.saveFile("event", file);
                e.put("event_filename", name);
                e.put("event_filetarget", "uploads/event/" + name);
                e.put("event_fileinfo", file.fileName);
            }
            e.put("updated_at", Store.now());
            if (edit) return ok("Event updated successfully");
            e.put("user_id", u.get("id"));
            e.put("created_at", e.get("updated_at"));
            db.insert("events", e);
            e.put("event_id", e.get("id"));
            return ok("Event added successfully");
        });

        // Profile: designations, about me / designation, photo and password of the signed-in user.
        s.route("GET", "Designation/{user_id}/{token}", r -> {
            r.user();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> d : db.table("designations")) list.add(map("id", d.get("id"), "designation", d.get("name")));
            return ok("Designations", "data", map("designations", list));
        });
        s.route("POST", "Designation", r -> {
            Map<String, Object> u = r.user();
            u.put("aboutMe", r.any("", "about_me"));
            u.put("designationId", r.i("designation_id", 0));
            u.put("updated_at", Store.now());
            return ok("Profile successfully updated!");
        });
        s.route("POST", "updateimage", r -> {
            Map<String, Object> u = r.user();
            byte[] image = Base64.getMimeDecoder().decode(r.required("photo", "Please select an image"));
            String name = db.saveFile("profile", new Req.Upload("user_" + u.get("id") + ".jpg", image));
            u.put("photo", name);
            u.put("updated_at", Store.now());
            return ok("Profile image updated", "data", name);
        });
        s.route("POST", "updatepassword", r -> {
            Map<String, Object> u = r.user();
            if (!Store.eq(u.get("password"), r.any("", "old_password"))) throw new StandInServer.Refused("Old password is incorrect");
            u.put("password", r.required("password", "Please enter new password"));
            u.put("updated_at", Store.now());
            return ok("Password changed successfully");
        });

        // Suggestions / feedback: oldest first (the list scrolls to its last row to show one just added), FEEDBACK_PAGE a
        // page; attachments kept as the stored file names.
        s.route("GET", "feedback/{user_id}/{token}/{page}", r -> {
            r.user();
            List<Map<String, Object>> all = db.where("feedback", f -> true);
            all.sort(Comparator.comparing((Map<String, Object> f) -> ((Number) f.get("id")).intValue()));
            List<Object> page = Store.page(all, r.i("page", 1), FEEDBACK_PAGE).stream().map(PeopleRoutes::feedbackDetail).collect(Collectors.toList());
            return ok("Feedback", "total", all.size(), "data", page);
        });
        // Add, or edit when fid is given; new file parts are added to the stored attachments. An edit also sends a
        // (half-written) part for each attachment it already has, named by its stored name: those are skipped.
        s.route("POST", "feedback", r -> {
            Map<String, Object> u = r.user();
            String subject = r.required("subject", "Please Add Title");
            boolean edit = r.i("fid", 0) != 0;
            Map<String, Object> f = edit ? db.need("feedback", r.p("fid"), "Suggestion not found") : new LinkedHashMap<>();
            f.put("subject", subject.trim());
            f.put("message", r.any("", "message"));
            f.put("module", r.any("", "module"));
            f.put("status", r.any("", "status"));
            f.put("suggestionType", r.any("", "suggestion_type"));
            f.putIfAbsent("files", new ArrayList<String>());
            for (Req.Upload file : r.files.values()) {
                if (!files(f).contains(file.fileName)) files(f).add(db.saveFile("feedback", file));
            }
            f.put("updatedAt", Store.now());
            if (edit) return ok("Suggestion updated successfully");
            f.put("userId", u.get("id"));
            f.put("createdAt", f.get("updatedAt"));
            db.insert("feedback", f);
            return ok("Suggestion added successfully");
        });
        s.route("GET", "feedback/comment/{id}/{user_id}/{token}", r -> {
            r.user();
            List<Object> list = db.where("feedback_comments", c -> Store.eq(c.get("f_id"), r.p("id"))).stream()
                    .map(c -> map("comment", c.get("comment"), "userId", String.valueOf(c.get("userId")), "createdAt", c.get("createdAt")))
                    .collect(Collectors.toList());
            return ok("Comments", "data", list);
        });
        s.route("POST", "feedback/comment", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> f = db.need("feedback", r.p("f_id"), "Suggestion not found");
            db.insert("feedback_comments", map("f_id", f.get("id"), "userId", u.get("id"), "comment", r.any("", "comment"), "createdAt", Store.now()));
            return ok("Comment added successfully");
        });
        s.route("GET", "feedback/delete/{fid}/{user_id}/{token}", r -> {
            r.user();
            Map<String, Object> f = db.need("feedback", r.p("fid"), "Suggestion not found");
            for (String name : files(f)) db.files.remove("uploads/feedback/" + name);
            db.table("feedback_comments").removeIf(c -> Store.eq(c.get("f_id"), f.get("id")));
            db.delete("feedback", f.get("id"));
            return ok("Suggestion deleted successfully");
        });
        s.route("GET", "feedback/attachment/delete/{fid}/{file_name}/{user_id}/{token}", r -> {
            r.user();
            Map<String, Object> f = db.need("feedback", r.p("fid"), "Suggestion not found");
            String name = r.p("file_name");
            if (!files(f).remove(name)) throw new StandInServer.Refused("Attachment not found");
            db.files.remove("uploads/feedback/" + name);
            return ok("Attachment deleted successfully");
        });
        // The list opens attachments at Constant.URL + half_feedback_attachment_url, i.e. under /api/v2/.
        s.route("GET", "uploads/feedback/{name}", r -> {
            byte[] data = db.files.get("uploads/feedback/" + r.p("name"));
            if (data == null) throw new StandInServer.Refused("File not found");
            return data;
        });
    }

    /** The date part of "yyyy-M-d[ HH:mm:ss]", or null. */
    private static LocalDate day(Object value) {
        try {
            return LocalDate.parse(String.valueOf(value).trim().split("[ T]")[0], DAY);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean overlaps(LocalDate start, LocalDate end, LocalDate from, LocalDate to) {
        return start != null && end != null && from != null && to != null && !start.isAfter(to) && !end.isBefore(from);
    }

    /** "HH:mm" as "HH:mm:ss"; the fallback when blank. */
    private static String time(String value, String fallback) {
        if (value == null || value.trim().isEmpty()) return fallback;
        return value.trim().length() == 5 ? value.trim() + ":00" : value.trim();
    }

    private static List<String> ids(Object commaIds) {
        return commaIds == null ? new ArrayList<>() : Arrays.stream(String.valueOf(commaIds).split(",")).map(String::trim).collect(Collectors.toList());
    }

    /** An event as CalendarEvent reads it; status from the current time. */
    private static Map<String, Object> calendarEvent(Map<String, Object> e) {
        String now = Store.now();
        String start = String.valueOf(e.get("event_startdate"));
        String end = String.valueOf(e.get("event_enddate"));
        String status = now.compareTo(start) < 0 ? "Upcoming" : now.compareTo(end) > 0 ? "Completed" : "Ongoing";
        return map("id", e.get("id"), "title", e.get("event_title"), "allDay", e.get("event_isallday"), "start", start, "end", end,
                "location", e.get("event_location"), "status", status);
    }

    /** A task row with the user's star and My Day flags. */
    private static Map<String, Object> calendarTask(Store db, Map<String, Object> t, int me) {
        Map<String, Object> out = new LinkedHashMap<>(t);
        out.put("is_starred", marked(db, "stars", t, me) ? 1 : 0);
        out.put("is_day", marked(db, "myday", t, me) ? 1 : 0);
        return out;
    }

    private static boolean marked(Store db, String table, Map<String, Object> task, int me) {
        return !db.where(table, x -> Store.eq(x.get("user_id"), me) && Store.eq(x.get("type"), "task") && Store.eq(x.get("type_id"), task.get("id"))).isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static List<String> files(Map<String, Object> feedback) {
        return (List<String>) feedback.get("files");
    }

    /** A suggestion as FeedbackDetail reads it: attachment (opened by the list) and filename (shown, and sent back to delete
     *  one) both hold the comma-separated stored names, which are unique. */
    private static Map<String, Object> feedbackDetail(Map<String, Object> f) {
        Map<String, Object> out = new LinkedHashMap<>(f);
        out.remove("files");
        out.put("attachment", String.join(",", files(f)));
        out.put("filename", out.get("attachment"));
        return out;
    }
}
