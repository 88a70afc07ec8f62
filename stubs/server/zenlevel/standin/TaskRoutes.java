/*
 * Stand-in server: tasks (see StandInServer). Browse and filter, create (also from a meeting note),
 * view, comment, attach, edit fields / status / progress / rating, close and reopen, delete, mute,
 * reminders (buzz) and auto-reminders. Replies are shaped in TaskReplies.
 *
 * Tables kept here: tasks {id, task_title, task_description, user_id (creator), task_username,
 * task_assign and follower (comma ids), status (OPEN | ONGOING | DONE | RECHECK | CLOSED | REOPEN),
 * task_priority (as sent: "1".."5" when created, "priority1".."priority4" from the detail screen),
 * task_type ("task" | "meeting"), note_id (the meeting note, 0 when none), start_date, due_date
 * (yyyy-MM-dd), task_category_id, subcategory_id, company_id / department_id / branch_id (comma ids),
 * week_no, week_year, task_progress, complete, date_complete, rating, recheck_count, reopen_count,
 * task_code, auto-reminder fields (is_start, is_daily, user_reminder, remider_start, reminder_enddate,
 * reminder_starttime), seen_by (users who saw the latest change), viewed_by (users who ever opened it),
 * last_change ("edit" | "comment"), created_at, updated_at};
 * task_comments {id, task_id, user_id, comment, users (mentioned ids), attachment (stored name),
 * attachment_name, versions [{comment, created_at}], created_at};
 * task_attachments {id, task_id, user_id, attachment_title, attachment_url (stored name under
 * uploads/task/), file_size, created_at}; task_activity {id, task_id, user_id, message, created_at};
 * buzzes {id, task_id, user_id (sender), buzz_to, comment, is_read, created_at};
 * notification_settings {id, user_id, type, type_id, status ("1" on, "0" muted)} for any item type.
 * Task alerts go to the shared wall_notifications (WallRoutes' fields; typeId = the task id, alertType
 * "T1" added to a task, "T2" mentioned in a comment), not to users who muted the task.
 */
package zenlevel.standin;

import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;
import static zenlevel.standin.TaskReplies.fullName;
import static zenlevel.standin.WallRoutes.num;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class TaskRoutes {
    private TaskRoutes() {
    }

    /** Tasks per page when the request sends no page size (the legacy lists never do). */
    private static final int PAGE_SIZE = 20;

    static void register(StandInServer s) {
        Store db = s.store;
        // Browse / filter (TaskFragmentNew, dashboard My Day).
        s.route("GET", "tasks/{user_id}/{token}", r -> {
            int me = r.userId();
            return taskPage(db, r, me, t -> true, r.i("page", 1), r.i("show_entries", PAGE_SIZE));
        });
        // Legacy lists: mytask (assigned to me), assigned (created by me), meetingtasks.
        s.route("GET", "task/all/{pn}/{list}/{user_id}/{token}", r -> {
            int me = r.userId();
            return taskPage(db, r, me, legacyList(r.p("list"), me), r.i("pn", 1), PAGE_SIZE);
        });
        s.route("GET", "taskfilter", r -> {
            int me = r.userId();
            Predicate<Map<String, Object>> list = legacyList(r.any("", "title"), me);
            String scope = r.any("all", "filterAll");
            Predicate<Map<String, Object>> base = scope.equals("direct") ? list.and(t -> has(t, "task_assign", me))
                    : scope.equals("follower") ? list.and(t -> has(t, "follower", me)) : list;
            return taskPage(db, r, me, base, r.i("pn", 1), PAGE_SIZE);
        });
        s.route("POST", "addtask", r -> createTask(db, r));
        s.route("POST", "meeting/task", r -> createTask(db, r));
        s.route("GET", "task/single/{task_id}/{user_id}/{token}", r -> {
            int me = r.userId();
            Map<String, Object> t = task(db, r.p("task_id"));
            addId(t, "seen_by", me);
            addId(t, "viewed_by", me);
            for (Map<String, Object> a : db.where("wall_notifications", x -> Store.eq(x.get("user_id"), me) && taskAlert(x, t.get("id")))) {
                a.put("isRead", 1);
            }
            Object id = t.get("id");
            Map<String, Object> note = db.byId("notes", t.get("note_id"));
            return ok("Task detail", "data", map("tasks", TaskReplies.single(db, t, me),
                    "comments", rows(db, ofTask(db, "task_comments", id, false), TaskReplies::comment),
                    "attachments", rows(db, ofTask(db, "task_attachments", id, false), TaskReplies::attachment),
                    "activity_log", rows(db, ofTask(db, "task_activity", id, true), TaskReplies::history),
                    "buzz", rows(db, ofTask(db, "buzzes", id, true), TaskReplies::buzz),
                    "notes", note == null ? "" : note.get("note_name")));
        });
        s.route("POST", "task/comment", r -> {
            int me = r.userId();
            Map<String, Object> t = task(db, r.p("task_id"));
            String text = r.any("", "comment");
            boolean edit = !r.any("", "comment_id").isEmpty();
            Map<String, Object> c;
            if (edit) {
                c = db.need("task_comments", r.p("comment_id"), "Comment not found");
                c.put("comment", text);
                versions(c).add(map("comment", text, "created_at", Store.now()));
                changed(db, t, me, "comment", "edited a comment");
            } else {
                Req.Upload file = r.files.isEmpty() ? null : r.files.values().iterator().next();
                List<Object> versions = new ArrayList<>();
                versions.add(map("comment", text, "created_at", Store.now()));
                c = db.insert("task_comments", map("task_id", t.get("id"), "user_id", me, "comment", text,
                        "users", csv(ids(r.p("users"))), "attachment", file == null ? "" : db.saveFile("task", file),
                        "attachment_name", file == null ? "" : file.fileName, "versions", versions, "created_at", Store.now()));
                changed(db, t, me, "comment", "added a comment");
                alert(db, t, me, ids(r.p("users")), "T2", "mentioned you in a comment on " + t.get("task_title"));
            }
            return ok(edit ? "Comment updated successfully" : "Comment added successfully",
                    "data", map("comment_id", String.valueOf(c.get("id")), "comment", c.get("comment"),
                            "user", fullName(r.user()), "attach", c.get("attachment"), "attachment_name", c.get("attachment_name")));
        });
        s.route("POST", "attachment", r -> {
            int me = r.userId();
            Map<String, Object> t = task(db, r.p("task_id"));
            if (r.files.isEmpty()) throw new StandInServer.Refused("Please choose a file to upload");
            Req.Upload file = r.files.values().iterator().next();
            Map<String, Object> a = db.insert("task_attachments", map("task_id", t.get("id"), "user_id", me,
                    "attachment_title", file.fileName, "attachment_url", db.saveFile("task", file),
                    "file_size", file.data.length, "created_at", Store.now()));
            changed(db, t, me, "edit", "uploaded " + file.fileName);
            return ok("Attachment uploaded successfully", "data", map("id", a.get("id"), "fileurl", a.get("attachment_url"),
                    "attachment_name", a.get("attachment_title")));
        });
        s.route("GET", "attachmentdelete/{attach_id}/{user_id}/{token}", r -> {
            int me = r.userId();
            Map<String, Object> a = db.need("task_attachments", r.p("attach_id"), "Attachment not found");
            db.files.remove("uploads/task/" + a.get("attachment_url"));
            db.delete("task_attachments", a.get("id"));
            Map<String, Object> t = db.byId("tasks", a.get("task_id"));
            if (t != null) changed(db, t, me, "edit", "deleted " + a.get("attachment_title"));
            return ok("Attachment deleted successfully");
        });
        s.route("POST", "task/autoupdate", r -> {
            int me = r.userId();
            Map<String, Object> t = task(db, r.p("id"));
            updateField(db, t, me, r.any("", "name"), r.any("", "value"));
            return ok("Task updated successfully");
        });
        s.route("POST", "description", r -> {
            int me = r.userId();
            Map<String, Object> t = task(db, r.p("task_id"));
            t.put("task_description", r.any("", "desc"));
            changed(db, t, me, "edit", "changed the description");
            return ok("Description updated successfully");
        });
        s.route("POST", "status", r -> {
            int me = r.userId();
            Map<String, Object> t = task(db, r.p("task_id"));
            setStatus(db, t, me, r.required("status", "Please select a status").trim().toUpperCase());
            return ok("Status updated successfully");
        });
        s.route("POST", "percentcomplete", r -> {
            int me = r.userId();
            Map<String, Object> t = task(db, r.p("task_id"));
            t.put("task_progress", r.i("task_progress", 0));
            changed(db, t, me, "edit", "set the progress to " + t.get("task_progress") + "%");
            return ok("Progress updated successfully");
        });
        s.route("POST", "rating", r -> {
            int me = r.userId();
            Map<String, Object> t = task(db, r.p("task_id"));
            t.put("rating", r.i("rating", 0));
            changed(db, t, me, "edit", "rated the task " + t.get("rating"));
            return ok("Rating saved successfully");
        });
        // complete "0" closes the task, any other value reopens it.
        s.route("POST", "complete", r -> {
            int me = r.userId();
            Map<String, Object> t = task(db, r.p("task_id"));
            boolean close = "0".equals(r.p("complete"));
            setStatus(db, t, me, close ? "CLOSED" : "REOPEN");
            t.put("task_progress", close ? 100 : 0);
            return ok(close ? "Task closed successfully" : "Task reopened successfully");
        });
        s.route("GET", "taskdelete/{task_id}/{user_id}/{token}", r -> {
            r.user();
            Map<String, Object> t = task(db, r.p("task_id"));
            Object id = t.get("id");
            for (Map<String, Object> a : db.where("task_attachments", x -> Store.eq(x.get("task_id"), id))) {
                db.files.remove("uploads/task/" + a.get("attachment_url"));
            }
            for (String table : new String[]{"task_attachments", "task_comments", "task_activity", "buzzes"}) {
                removeWhere(db, table, x -> Store.eq(x.get("task_id"), id));
            }
            removeWhere(db, "wall_notifications", x -> taskAlert(x, id));
            for (String table : new String[]{"stars", "myday", "notification_settings"}) {
                removeWhere(db, table, x -> Store.eq(x.get("type"), "task") && Store.eq(x.get("type_id"), id));
            }
            db.delete("tasks", id);
            return ok("Task deleted successfully");
        });
        // Mute / unmute one item's notifications (tasks here; projects, tickets and notes send the same form).
        s.route("POST", "web/singlemetanotification", r -> {
            int me = r.userId();
            String type = r.required("type", "Please select an item");
            String id = r.required("id", "Please select an item");
            String status = "0".equals(r.p("status")) ? "0" : "1";
            Map<String, Object> setting = db.where("notification_settings", x -> Store.eq(x.get("user_id"), me)
                    && Store.eq(x.get("type"), type) && Store.eq(x.get("type_id"), id)).stream().findFirst()
                    .orElseGet(() -> db.insert("notification_settings", map("user_id", me, "type", type, "type_id", num(id))));
            setting.put("status", status);
            return ok(status.equals("1") ? "Notifications turned on" : "Notifications turned off");
        });
        s.route("POST", "buzz", r -> {
            int me = r.userId();
            Map<String, Object> t = task(db, r.p("task_id"));
            String to = r.required("buzz", "Please select a user");
            if (db.byId("users", to) == null) throw new StandInServer.Refused("User not found");
            db.insert("buzzes", map("task_id", t.get("id"), "user_id", me, "buzz_to", num(to), "comment", r.any("", "comment"),
                    "is_read", 0, "created_at", Store.now()));
            return ok("Reminder sent successfully");
        });
        s.route("GET", "buzz/{user_id}/{token}", r -> {
            int me = r.userId();
            for (Map<String, Object> b : db.where("buzzes", x -> Store.eq(x.get("buzz_to"), me))) b.put("is_read", 1);
            return ok("Reminders marked as read");
        });
        s.route("GET", "buzz/{buzz_id}/{user_id}/{token}", r -> {
            r.user();
            db.need("buzzes", r.p("buzz_id"), "Reminder not found").put("is_read", 1);
            return ok("Reminder marked as read");
        });
        s.route("GET", "countalltask/{user_id}/{token}", r -> {
            int me = r.userId();
            List<Map<String, Object>> mine = db.where("tasks", t -> has(t, "task_assign", me) && open(t));
            List<Map<String, Object>> given = db.where("tasks", t -> Store.eq(t.get("user_id"), me) && !ids(t.get("task_assign")).isEmpty()
                    && !ids(t.get("task_assign")).equals(List.of(String.valueOf(me))) && open(t));
            List<Map<String, Object>> buzzes = db.where("buzzes", b -> Store.eq(b.get("user_id"), me) || Store.eq(b.get("buzz_to"), me));
            buzzes.sort(Comparator.comparing((Map<String, Object> b) -> num(b.get("id"))).reversed());
            int reminders = (int) buzzes.stream().filter(b -> Store.eq(b.get("buzz_to"), me) && num(b.get("is_read")) == 0).count();
            int alerts = db.where("wall_notifications", a -> Store.eq(a.get("user_id"), me) && taskAlert(a, null)
                    && num(a.get("isRead")) != 1).size();
            int unseen = (int) mine.stream().filter(t -> !ids(t.get("seen_by")).contains(String.valueOf(me))).count();
            return ok("Counts", "data", map("my_pendingcount_task", mine.size(), "assign_pendingcount_task", given.size(),
                    "urgent_count_task", (int) mine.stream().filter(TaskRoutes::urgent).count(),
                    "assign_urgent_count_task", (int) given.stream().filter(TaskRoutes::urgent).count(),
                    "my_new_task", unseen, "reminder", reminders, "notification", alerts, "n_count", reminders + alerts,
                    "buzznotification", rows(db, buzzes, TaskReplies::buzz),
                    "tasks", mine.stream().map(t -> TaskReplies.listRow(db, t, me)).collect(Collectors.toList()),
                    "tickets", new ArrayList<>()));
        });
        s.route("POST", "task/reminder", r -> {
            int me = r.userId();
            Map<String, Object> t = task(db, r.p("task_id"));
            t.put("is_daily", r.any("0", "daily"));
            t.put("remider_start", r.any("", "start_date"));
            t.put("reminder_enddate", r.any("", "end_date"));
            t.put("reminder_starttime", r.any("", "time"));
            t.put("is_start", r.any("0", "is_start"));
            t.put("user_reminder", csv(ids(r.p("user_reminder"))));
            changed(db, t, me, "edit", "1".equals(t.get("is_start")) ? "started the auto reminder" : "stopped the auto reminder");
            return ok("Auto reminder saved successfully");
        });
    }

    /** addtask and meeting/task (the latter with mid, the meeting note); a task sent without a week gets the current one. */
    private static Object createTask(Store db, Req r) {
        int me = r.userId();
        LocalDate today = LocalDate.now();
        String title = r.required("task_title", "Please enter task title").trim();
        String meeting = r.any("", "mid");
        Map<String, Object> creator = db.byId("users", me);
        Map<String, Object> t = db.insert("tasks", map("task_title", title, "task_description", r.any("", "task_description"),
                "user_id", me, "task_username", r.any(String.valueOf(creator.get("username")), "task_username"),
                "task_assign", csv(ids(r.p("task_assign"))), "follower", csv(ids(r.p("follower"))), "status", "OPEN",
                "task_priority", r.any("", "task_priority"), "task_type", meeting.isEmpty() ? "task" : "meeting",
                "note_id", num(meeting), "start_date", r.any("", "start_date"), "due_date", r.any("", "due_date"),
                "task_category_id", num(r.p("task_category_id")), "subcategory_id", r.any("", "subcategory_id"),
                "company_id", r.any("", "company_id"), "department_id", r.any("", "department_id"), "branch_id", r.any("", "branch_id"),
                "week_no", r.any(String.valueOf(today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)), "week_no"),
                "week_year", r.any(String.valueOf(today.get(IsoFields.WEEK_BASED_YEAR)), "week_year"), "task_progress", 0, "complete", 0,
                "date_complete", "", "rating", 0, "recheck_count", 0, "reopen_count", 0, "is_start", "0", "is_daily", "0",
                "user_reminder", "", "remider_start", "", "reminder_enddate", "", "reminder_starttime", "",
                "created_at", Store.now()));
        t.put("task_code", "TASK-" + t.get("id"));
        for (Req.Upload file : r.files.values()) {
            db.insert("task_attachments", map("task_id", t.get("id"), "user_id", me, "attachment_title", file.fileName,
                    "attachment_url", db.saveFile("task", file), "file_size", file.data.length, "created_at", Store.now()));
        }
        changed(db, t, me, "edit", "created the task");
        List<String> people = new ArrayList<>(ids(t.get("task_assign")));
        people.addAll(ids(t.get("follower")));
        alert(db, t, me, people, "T1", "added you to the task " + title);
        return ok("Task added successfully", "task_id", t.get("id"));
    }

    /** One page of the tasks the user takes part in that pass the base test and the request's filters. */
    private static Map<String, Object> taskPage(Store db, Req r, int me, Predicate<Map<String, Object>> base, int page, int size) {
        Predicate<Map<String, Object>> wanted = base.and(filters(db, r, me));
        List<Map<String, Object>> found = db.where("tasks", t -> (Store.eq(t.get("user_id"), me) || has(t, "task_assign", me)
                || has(t, "follower", me)) && wanted.test(t));
        String sort = r.any("updated_at", "sortby");
        found.sort(Comparator.comparing((Map<String, Object> t) -> String.valueOf(t.getOrDefault(sort, "")))
                .thenComparing(t -> num(t.get("id"))).reversed());
        List<Object> tasks = new ArrayList<>();
        for (Map<String, Object> t : Store.page(found, page, size)) tasks.add(TaskReplies.listRow(db, t, me));
        int unseen = (int) found.stream().filter(t -> !ids(t.get("seen_by")).contains(String.valueOf(me))).count();
        return ok("Tasks", "data", map("total", found.size(), "position", (Math.max(page, 1) - 1) * size,
                "notification_count", unseen, "tasks", tasks));
    }

    /** The task filters the app sends (all optional; comma lists match any of their values). */
    private static Predicate<Map<String, Object>> filters(Store db, Req r, int me) {
        Predicate<Map<String, Object>> p = t -> true;
        String tab = r.any("20", "tabid");
        if (!tab.equals("20")) p = p.and(t -> tab.equalsIgnoreCase(String.valueOf(t.get("status"))));
        String type = r.any("all", "task_type");
        if (!type.equals("all")) p = p.and(t -> type.equalsIgnoreCase(String.valueOf(t.get("task_type"))));
        p = p.and(anyOf(r, "status", t -> List.of(String.valueOf(t.get("status")))));
        p = p.and(anyOf(r, "priority", t -> List.of(String.valueOf(t.get("task_priority")).replaceAll("\\D", ""))));
        p = p.and(anyOf(r, "task_category", t -> List.of(String.valueOf(num(t.get("task_category_id"))))));
        p = p.and(anyOf(r, "users", t -> ids(t.get("task_assign"))));
        p = p.and(anyOf(r, "creator", t -> List.of(String.valueOf(t.get("user_id")))));
        p = p.and(anyOf(r, "ticket_week", t -> List.of(String.valueOf(t.get("week_no")))));
        p = p.and(anyOf(r, "year", t -> List.of(String.valueOf(t.get("week_year")))));
        if ("1".equals(r.p("is_unread"))) p = p.and(t -> !ids(t.get("seen_by")).contains(String.valueOf(me)));
        List<String> times = ids(r.p("time"));
        if ("1".equals(r.p("is_myday"))) {
            // My Day marks are per day: "time" then picks the day the task was put in My Day.
            p = p.and(t -> {
                Map<String, Object> mark = TaskReplies.mark(db, "myday", me, t.get("id"));
                return mark != null && (times.isEmpty() || times.stream().anyMatch(w -> inTime(day(mark.get("created_at")), w, true)));
            });
        } else if (!times.isEmpty()) {
            p = p.and(t -> times.stream().anyMatch(w -> inTime(day(t.get("due_date")), w, open(t))));
        }
        String updated = r.any("", "activity_update");
        if (!updated.isEmpty()) {
            LocalDate from = day(r.p("last_activity_from"));
            LocalDate to = day(r.p("last_activity_to"));
            p = p.and(t -> {
                LocalDate d = day(t.get("updated_at"));
                boolean in = d != null && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
                return updated.equals("1") == in;
            });
        }
        String term = r.any("", "term").trim();
        if (!term.isEmpty()) {
            p = p.and(t -> Store.contains(t.get("task_title"), term) || Store.contains(t.get("task_description"), term)
                    || Store.contains(t.get("task_code"), term));
        }
        return p;
    }

    /** Passes a task when the named comma list is empty or shares a value with the task's values. */
    private static Predicate<Map<String, Object>> anyOf(Req r, String name, Function<Map<String, Object>, List<String>> values) {
        List<String> wanted = ids(r.p(name));
        if (wanted.isEmpty()) return t -> true;
        return t -> values.apply(t).stream().anyMatch(v -> wanted.stream().anyMatch(w -> w.equalsIgnoreCase(v)));
    }

    /** The filter drawer's time values on a date, by the projects' rule (overdue counts only tasks still open). */
    private static boolean inTime(LocalDate d, String when, boolean open) {
        if (d == null) return false;
        switch (when) {
            case "overdue":
            case "last-month":
            case "last-week":
            case "today":
            case "tomorrow":
            case "next-7-days":
                return (open || !when.equals("overdue")) && ProjectRoutes.due(d, when);
            default:
                return true;
        }
    }

    private static Predicate<Map<String, Object>> legacyList(String list, int me) {
        switch (list) {
            case "mytask":
                return t -> has(t, "task_assign", me);
            case "assigned":
                return t -> Store.eq(t.get("user_id"), me);
            case "meetingtasks":
                return t -> "meeting".equals(t.get("task_type"));
            default:
                return t -> true;
        }
    }

    /** task/autoupdate: one field by the name the app sends. */
    private static void updateField(Store db, Map<String, Object> t, int me, String name, String value) {
        switch (name) {
            case "title":
                if (value.trim().isEmpty()) throw new StandInServer.Refused("Please enter task title");
                t.put("task_title", value.trim());
                break;
            case "due_date":
            case "start_date":
                t.put(name, value);
                break;
            case "forword":
                List<String> added = new ArrayList<>(ids(value));
                added.removeAll(ids(t.get("task_assign")));
                t.put("task_assign", csv(ids(value)));
                alert(db, t, me, added, "T1", "made you responsible for " + t.get("task_title"));
                break;
            case "follower":
                t.put("follower", csv(ids(value)));
                break;
            case "company":
            case "department":
            case "branch":
                t.put(name + "_id", value);
                break;
            case "week":
                String[] parts = value.split(",", -1);
                t.put("week_no", parts[0]);
                t.put("week_year", parts.length > 1 ? parts[1] : "");
                break;
            case "category":
                t.put("task_category_id", num(value));
                break;
            case "sub_category":
                t.put("subcategory_id", value);
                break;
            case "priority":
                t.put("task_priority", value);
                break;
            default:
                throw new StandInServer.Refused("Unknown task field " + name);
        }
        changed(db, t, me, "edit", "changed the " + (name.equals("forword") ? "responsible people" : name.replace('_', ' ')));
    }

    private static void setStatus(Store db, Map<String, Object> t, int me, String status) {
        t.put("status", status);
        if (status.equals("RECHECK")) t.put("recheck_count", num(t.get("recheck_count")) + 1);
        if (status.equals("REOPEN")) t.put("reopen_count", num(t.get("reopen_count")) + 1);
        boolean closed = status.equals("CLOSED");
        t.put("complete", closed ? 1 : 0);
        t.put("date_complete", closed ? Store.now() : "");
        changed(db, t, me, "edit", "changed the status to " + status);
    }

    /** Records a change: updated_at, the activity log, and only the actor has seen it. */
    private static void changed(Store db, Map<String, Object> t, int me, String kind, String message) {
        t.put("updated_at", Store.now());
        t.put("last_change", kind);
        List<Integer> seen = new ArrayList<>();
        seen.add(me);
        t.put("seen_by", seen);
        addId(t, "viewed_by", me);
        db.insert("task_activity", map("task_id", t.get("id"), "user_id", me, "message", message, "created_at", Store.now()));
    }

    /** Alerts the users (not the sender, nor anyone who muted the task). */
    private static void alert(Store db, Map<String, Object> t, int from, List<String> users, String alertType, String message) {
        Map<String, Object> sender = db.byId("users", from);
        for (String u : new LinkedHashSet<>(users)) {
            if (u.equals(String.valueOf(from)) || db.byId("users", u) == null) continue;
            boolean muted = !db.where("notification_settings", x -> Store.eq(x.get("user_id"), u) && Store.eq(x.get("type"), "task")
                    && Store.eq(x.get("type_id"), t.get("id")) && Store.eq(x.get("status"), "0")).isEmpty();
            if (muted) continue;
            db.insert("wall_notifications", map("user_id", num(u), "sentBy", from, "typeId", t.get("id"), "alertType", alertType,
                    "message", "<b>" + fullName(sender) + "</b> " + message, "isRead", 0, "postId", 0,
                    "mention", alertType.equals("T2") ? 1 : 0, "folder_name", "", "created_at", Store.now()));
        }
    }

    /** Whether a wall_notifications row is a task alert (of the task, when an id is given). */
    private static boolean taskAlert(Map<String, Object> n, Object taskId) {
        return String.valueOf(n.get("alertType")).matches("T\\d*") && (taskId == null || Store.eq(n.get("typeId"), taskId));
    }

    private static void removeWhere(Store db, String table, Predicate<Map<String, Object>> p) {
        synchronized (db) {
            db.table(table).removeIf(p);
        }
    }

    private static Map<String, Object> task(Store db, String id) {
        return db.need("tasks", id, "Task not found");
    }

    /** The task's records of a table, oldest first or newest first. */
    private static List<Map<String, Object>> ofTask(Store db, String table, Object taskId, boolean newestFirst) {
        List<Map<String, Object>> out = db.where(table, x -> Store.eq(x.get("task_id"), taskId));
        Comparator<Map<String, Object>> byId = Comparator.comparing(x -> num(x.get("id")));
        out.sort(newestFirst ? byId.reversed() : byId);
        return out;
    }

    private static List<Object> rows(Store db, List<Map<String, Object>> records,
                                     BiFunction<Store, Map<String, Object>, Map<String, Object>> shape) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> rec : records) out.add(shape.apply(db, rec));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> versions(Map<String, Object> comment) {
        return (List<Object>) comment.get("versions");
    }

    private static boolean has(Map<String, Object> t, String key, int me) {
        return ids(t.get(key)).contains(String.valueOf(me));
    }

    private static boolean open(Map<String, Object> t) {
        return !"CLOSED".equals(t.get("status")) && !"DONE".equals(t.get("status"));
    }

    /** Priority 4 and 5 (Critical and above). */
    private static boolean urgent(Map<String, Object> t) {
        String digits = String.valueOf(t.get("task_priority")).replaceAll("\\D", "");
        return !digits.isEmpty() && Integer.parseInt(digits) >= 4;
    }

    /** Adds the user to a list of ids kept on the task. */
    private static void addId(Map<String, Object> t, String key, int me) {
        List<String> have = ids(t.get(key));
        if (have.contains(String.valueOf(me))) return;
        List<Integer> out = have.stream().map(Integer::valueOf).collect(Collectors.toList());
        out.add(me);
        t.put(key, out);
    }

    /** The ids of a comma list (or a list), blanks dropped. */
    static List<String> ids(Object v) {
        List<String> out = new ArrayList<>();
        if (v == null) return out;
        Iterable<?> parts = v instanceof List ? (List<?>) v : List.of(String.valueOf(v).split(","));
        for (Object part : parts) {
            String s = String.valueOf(part).trim();
            if (!s.isEmpty() && !s.equals("null")) out.add(s);
        }
        return out;
    }

    private static String csv(List<String> ids) {
        return String.join(",", new LinkedHashSet<>(ids));
    }

    /** The date part of yyyy-MM-dd[ HH:mm:ss] text, or null. */
    private static LocalDate day(Object v) {
        try {
            return LocalDate.parse(String.valueOf(v).trim().substring(0, 10));
        } catch (Exception e) {
            return null;
        }
    }
}
