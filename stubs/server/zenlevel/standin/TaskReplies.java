/*
 * Stand-in server: how the task area's records are shaped in replies (see TaskRoutes). Keys are the
 * field names of the app's classes: MyTaskList (list rows), SingleTask (the task view), CommentItem,
 * Attachments, HistoryDetail, BuzzNotification and PostedBy_ (people inside them).
 */
package zenlevel.standin;

import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.WallRoutes.num;
import static zenlevel.standin.WallRoutes.postedBy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TaskReplies {
    private TaskReplies() {
    }

    /** A task as MyTaskList reads it, with the user's flags. Other areas may list tasks with it. */
    static Map<String, Object> listRow(Store db, Map<String, Object> t, int me) {
        Map<String, Object> row = common(db, t, me);
        Object id = t.get("id");
        Map<String, Object> star = mark(db, "stars", me, id);
        Map<String, Object> note = db.byId("notes", t.get("note_id"));
        row.put("attachment_count", String.valueOf(db.where("task_attachments", a -> Store.eq(a.get("task_id"), id)).size()));
        row.put("comment_count", String.valueOf(db.where("task_comments", c -> Store.eq(c.get("task_id"), id)).size()));
        row.put("note_id", num(t.get("note_id")));
        row.put("note_name", note == null ? "" : note.get("note_name"));
        row.put("task_code", t.get("task_code"));
        row.put("favcat_id", star == null ? "" : String.valueOf(star.getOrDefault("favcat_id", "")));
        // Shown as "changed since you last opened it": seen before, not since the last change.
        row.put("my_edited", TaskRoutes.ids(t.get("viewed_by")).contains(String.valueOf(me)) && num(row.get("is_seen")) == 0
                ? map("task_id", String.valueOf(id), "user_id", String.valueOf(me), "is_view", "1",
                "is_comment", "comment".equals(t.get("last_change")) ? "1" : "0") : null);
        return row;
    }

    /** A task as SingleTask reads it. */
    static Map<String, Object> single(Store db, Map<String, Object> t, int me) {
        Map<String, Object> row = common(db, t, me);
        Map<String, Object> creator = db.byId("users", t.get("user_id"));
        Map<String, Object> cat = db.byId("categories", t.get("task_category_id"));
        Map<String, Object> sub = db.byId("categories", t.get("subcategory_id"));
        row.put("rating", num(t.get("rating")));
        row.put("recheck_count", num(t.get("recheck_count")));
        row.put("reopen_count", num(t.get("reopen_count")));
        row.put("task_category_name", cat == null ? "" : cat.get("name"));
        row.put("task_subcat_name", sub == null ? "" : sub.get("name"));
        row.put("created_by_fullname", creator == null ? "" : fullName(creator));
        row.put("week_no", t.get("week_no"));
        row.put("week_year", t.get("week_year"));
        row.put("company", named(db, "companies", t.get("company_id"), "companyName"));
        row.put("department", named(db, "departments", t.get("department_id"), "departmentName"));
        List<Object> branches = new ArrayList<>();
        for (String b : TaskRoutes.ids(t.get("branch_id"))) {
            if (!b.equals("0")) branches.add(map("id", num(b), "branch_name", "Branch " + b));
        }
        row.put("branch", branches);
        List<Object> meeting = new ArrayList<>();
        Map<String, Object> note = db.byId("notes", t.get("note_id"));
        if (note != null) {
            meeting.add(map("id", note.get("id"), "user_id", note.get("user_id"), "note_name", note.get("note_name"),
                    "note_type", note.get("note_type"), "created_at", note.get("created_at"), "updated_at", note.get("updated_at")));
        }
        row.put("meeting_note", meeting);
        return row;
    }

    /** The fields MyTaskList and SingleTask share. */
    private static Map<String, Object> common(Store db, Map<String, Object> t, int me) {
        Object id = t.get("id");
        Map<String, Object> mute = db.where("notification_settings", x -> Store.eq(x.get("user_id"), me)
                && Store.eq(x.get("type"), "task") && Store.eq(x.get("type_id"), id)).stream().findFirst().orElse(null);
        return map("id", id, "user_id", t.get("user_id"), "task_title", t.get("task_title"),
                "task_description", t.get("task_description"), "task_username", t.get("task_username"),
                "task_assign", t.get("task_assign"), "follower", t.get("follower"), "task_priority", t.get("task_priority"),
                "status", t.get("status"), "task_type", t.get("task_type"), "start_date", t.get("start_date"),
                "due_date", t.get("due_date"), "task_category_id", num(t.get("task_category_id")),
                "subcategory_id", t.get("subcategory_id"), "task_progress", num(t.get("task_progress")),
                "complete", num(t.get("complete")), "date_complete", t.get("date_complete"),
                "created_at", t.get("created_at"), "updated_at", t.get("updated_at"),
                "task_notification", mute == null ? "1" : String.valueOf(mute.get("status")),
                "is_seen", TaskRoutes.ids(t.get("seen_by")).contains(String.valueOf(me)) ? 1 : 0,
                "is_starred", mark(db, "stars", me, id) == null ? 0 : 1, "is_day", mark(db, "myday", me, id) == null ? 0 : 1,
                "is_start", t.get("is_start"), "is_daily", t.get("is_daily"), "user_reminder", t.get("user_reminder"),
                "remider_start", t.get("remider_start"), "reminder_enddate", t.get("reminder_enddate"),
                "reminder_starttime", t.get("reminder_starttime"),
                "task_responsible_users_array", people(db, t.get("task_assign")),
                "task_follower_users_array", people(db, t.get("follower")));
    }

    /** A comment as CommentItem reads it; comment_edited holds every version, the original first. */
    static Map<String, Object> comment(Store db, Map<String, Object> c) {
        Map<String, Object> by = db.byId("users", c.get("user_id"));
        List<Object> versions = new ArrayList<>();
        for (Object v : (List<?>) c.get("versions")) {
            Map<?, ?> version = (Map<?, ?>) v;
            versions.add(map("comment_id", c.get("id"), "comment_user_id", c.get("user_id"), "taskId", c.get("task_id"),
                    "comment", version.get("comment"), "created_at", version.get("created_at")));
        }
        return map("id", c.get("id"), "userId", c.get("user_id"), "comment", c.get("comment"),
                "commentUsername", by == null ? "" : fullName(by), "createdAt", c.get("created_at"),
                "userImage", by == null ? "" : by.get("photo"), "attachment", c.get("attachment"),
                "attachmentName", c.get("attachment_name"), "is_static", 0, "commented_by", postedBy(db, c.get("user_id")),
                "comment_edited", versions);
    }

    /** An attachment as Attachments reads it; attachmentUrl is the name after half_task_attachment_url. */
    static Map<String, Object> attachment(Store db, Map<String, Object> a) {
        Map<String, Object> by = db.byId("users", a.get("user_id"));
        String username = by == null ? "" : String.valueOf(by.get("username"));
        return map("id", a.get("id"), "attachmentId", a.get("id"), "attachmentTitle", a.get("attachment_title"),
                "attachmentUrl", a.get("attachment_url"), "attachmentUsername", username, "type", "task",
                "createdAt", a.get("created_at"), "fileSize", a.get("file_size"), "uploaded_by", map("username", username));
    }

    /** An activity log entry as HistoryDetail reads it. */
    static Map<String, Object> history(Store db, Map<String, Object> h) {
        return map("by", h.get("user_id"), "message", h.get("message"), "created_at", h.get("created_at"),
                "posted_by", postedBy(db, h.get("user_id")));
    }

    /** A reminder (buzz) as BuzzNotification reads it: userId the sender, buzzTo the receiver. */
    static Map<String, Object> buzz(Store db, Map<String, Object> b) {
        Map<String, Object> by = db.byId("users", b.get("user_id"));
        Map<String, Object> task = db.byId("tasks", b.get("task_id"));
        return map("id", b.get("id"), "userId", b.get("user_id"), "buzzTo", b.get("buzz_to"), "taskId", b.get("task_id"),
                "isRead", b.get("is_read"), "comment", b.get("comment"), "photo", by == null ? "" : by.get("photo"),
                "name", by == null ? "" : fullName(by), "firstName", by == null ? "" : by.get("firstName"),
                "lastName", by == null ? "" : by.get("lastName"), "taskTitle", task == null ? "" : task.get("task_title"),
                "createdAt", b.get("created_at"), "user_buzz_by", postedBy(db, b.get("user_id")));
    }

    /** The users of a comma list of ids, as PostedBy_. */
    private static List<Object> people(Store db, Object ids) {
        List<Object> out = new ArrayList<>();
        for (String id : TaskRoutes.ids(ids)) if (db.byId("users", id) != null) out.add(postedBy(db, id));
        return out;
    }

    /** The records of a comma list of ids as CompanyDetail {id, <key>: name}. */
    private static List<Object> named(Store db, String table, Object ids, String key) {
        List<Object> out = new ArrayList<>();
        for (String id : TaskRoutes.ids(ids)) {
            Map<String, Object> rec = db.byId(table, id);
            if (rec != null) out.add(map("id", rec.get("id"), key, rec.get("name")));
        }
        return out;
    }

    /** The user's star or My Day mark of a task, or null. */
    static Map<String, Object> mark(Store db, String table, int me, Object taskId) {
        return db.where(table, x -> Store.eq(x.get("user_id"), me) && Store.eq(x.get("type"), "task")
                && Store.eq(x.get("type_id"), taskId)).stream().findFirst().orElse(null);
    }

    static String fullName(Map<String, Object> u) {
        return u.get("firstName") + " " + u.get("lastName");
    }
}
