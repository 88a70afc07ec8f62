/*
 * Stand-in server: notes and meeting notes (see StandInServer). Lists with sort and filters, add and
 * edit (multipart, with attachments), the single-note views, attachment delete, comments, sharing.
 *
 * Tables: notes (one row per note or meeting note, note_type "note" | "meeting"; the row is kept in the
 * app's Notes shape, its lists and names refreshed from the tables below after every change, so other
 * areas can hand rows out as they are), note_shares {id, note_id, permit_user, is_view, is_edit,
 * is_delete, is_moderator}, note_attachments {id, note_id, user_id, attachment_title, attachment_url,
 * file_size, created_at}, note_comments {id, note_id, user_id, comment, users, created_at},
 * note_activity {id, note_id, user_id, title, message, created_at}.
 * Tasks and tickets belong to a meeting note by their note_id (a ticket's may list several notes).
 */
package zenlevel.standin;

import static zenlevel.standin.HomeRoutes.anyIn;
import static zenlevel.standin.HomeRoutes.str;
import static zenlevel.standin.HomeRoutes.text;
import static zenlevel.standin.HomeRoutes.values;
import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;
import static zenlevel.standin.WallRoutes.num;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class NoteRoutes {
    private NoteRoutes() {
    }

    /** Notes per page of the note and meeting lists. */
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("POST", "notes/note/{page}/{user_id}/{token}", r -> list(db, r, "note"));
        s.route("POST", "notes/meeting/{page}/{user_id}/{token}", r -> list(db, r, "meeting"));
        s.route("POST", "notes/add", r -> save(db, r, "note", "nid"));
        s.route("POST", "meeting/add", r -> save(db, r, "meeting", "mid"));
        s.route("GET", "notes/view/note/{note_id}/{user_id}/{token}", r -> view(db, r));
        s.route("GET", "notes/view/meeting/{note_id}/{user_id}/{token}", r -> view(db, r));
        s.route("GET", "notes-meeting/delete/{note_id}/{user_id}/{token}", r -> {
            r.user();
            Map<String, Object> note = db.need("notes", r.p("note_id"), "Note not found");
            for (Map<String, Object> a : db.where("note_attachments", x -> Store.eq(x.get("note_id"), note.get("id")))) {
                db.files.remove("uploads/notes/" + a.get("attachment_url"));
            }
            for (String table : new String[]{"note_shares", "note_attachments", "note_comments", "note_activity"}) {
                db.table(table).removeIf(x -> Store.eq(x.get("note_id"), note.get("id")));
            }
            db.delete("notes", note.get("id"));
            return ok(isMeeting(note) ? "Meeting note deleted successfully" : "Note deleted successfully");
        });
        s.route("GET", "notes/attachment/delete/{attachment_id}/{user_id}/{token}", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> a = db.need("note_attachments", r.p("attachment_id"), "Attachment not found");
            db.delete("note_attachments", a.get("id"));
            db.files.remove("uploads/notes/" + a.get("attachment_url"));
            Map<String, Object> note = db.byId("notes", a.get("note_id"));
            if (note != null) {
                log(db, note, me, "Attachment removed: ", str(a, "attachment_title"));
                refresh(db, note);
            }
            return ok("Attachment deleted successfully");
        });
        s.route("POST", "notes/addcomment", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> note = db.need("notes", r.p("note_id"), "Note not found");
            String comment = r.required("comment", "Please enter comment.");
            Map<String, Object> c = db.insert("note_comments", map("note_id", note.get("id"), "user_id", me.get("id"),
                    "comment", comment, "users", r.any("", "users"), "created_at", Store.now()));
            note.put("updated_at", Store.now());
            log(db, note, me, "Comment added: ", comment);
            refresh(db, note);
            return ok("Comment added successfully", "data", map("comment", comment, "comment_id", text(c.get("id"))));
        });
        s.route("POST", "notes/addpermission", r -> share(db, r));
    }

    /** A page of the user's notes or meeting notes, filtered and newest first by sort_by. */
    private static Object list(Store db, Req r, String type) {
        int uid = r.userId();
        List<Map<String, Object>> filters = HomeRoutes.parseFilters(r.p("filter"));
        String sortBy = r.any("updated_at", "sort_by");
        List<Map<String, Object>> rows = db.where("notes", n -> Store.eq(n.get("note_type"), type) && canSee(db, n, uid)
                && filters.stream().allMatch(f -> f.entrySet().stream().allMatch(e -> matches(db, n, e.getKey(), e.getValue(), uid))));
        rows.sort(Comparator.comparing((Map<String, Object> n) -> str(n, sortBy, "updated_at"))
                .thenComparing(n -> (Integer) n.get("id")).reversed());
        List<Object> notes = new ArrayList<>();
        for (Map<String, Object> n : Store.page(rows, r.i("page", 1), PAGE_SIZE)) notes.add(reply(db, n, uid));
        return ok(type.equals("note") ? "Notes" : "Meeting notes", "data", map("notecount", rows.size(), "notes", notes));
    }

    /** notes/add and meeting/add: a new note when the id field is empty, else an edit of that note. */
    private static Object save(Store db, Req r, String type, String idField) {
        Map<String, Object> me = r.user();
        String name = r.required("note_name", "Please Add Title").trim();
        String id = r.any("", idField);
        boolean isNew = id.isEmpty() || id.equals("0");
        Map<String, Object> note = isNew
                ? map("user_id", me.get("id"), "note_type", type, "is_draft", 0, "is_running", "1", "hash_tag", "", "event_id", "",
                "event_name", "", "project_id", "", "project_name", "", "created_at", Store.now())
                : db.need("notes", id, "Note not found");
        note.put("note_name", name);
        note.put("note_content", r.any("", "note_content"));
        note.put("updated_at", Store.now());
        if (type.equals("meeting")) {
            note.put("participant", String.join(",", values(r.p("participant"))));
            note.put("meeting_type", r.any("random", "meeting_type").toLowerCase());
            note.put("meeting_date", r.any(Store.now().substring(0, 10), "meeting_date"));
            note.put("category_id", num(r.p("mom_category_id")));
            note.put("subcategory_id", num(r.p("subcategory_id")));
        }
        if (isNew) db.insert("notes", note);
        if (type.equals("meeting")) setModerators(db, note, values(r.p("moderator")));
        for (Req.Upload u : r.files.values()) {
            db.insert("note_attachments", map("note_id", note.get("id"), "user_id", me.get("id"), "attachment_title", u.fileName,
                    "attachment_url", db.saveFile("notes", u), "file_size", u.data.length, "created_at", Store.now()));
        }
        String what = isMeeting(note) ? "Meeting note" : "Note";
        log(db, note, me, what + (isNew ? " created" : " updated: "), name);
        refresh(db, note);
        return ok(what + (isNew ? " added successfully" : " updated successfully"), "data", map("id", note.get("id")));
    }

    /**
     * The single note (both views share one path): data holds the Notes of MeetingNotesNew with its
     * comments, tickets, tasks and activity log, and for MeetingNotesResponse the permission and
     * attachment lists (the notes object also carries SingleMeetingNote's keys).
     */
    private static Object view(Store db, Req r) {
        int uid = r.userId();
        Map<String, Object> note = db.byId("notes", r.p("note_id"));
        if (note == null) return map("status", 100, "message", "This note is no longer available");
        Map<String, Object> n = reply(db, note, uid);
        List<Object> attachments = new ArrayList<>();
        for (Map<String, Object> a : db.where("note_attachments", x -> Store.eq(x.get("note_id"), note.get("id")))) {
            attachments.add(map("id", a.get("id"), "attachment_title", a.get("attachment_title"), "file", a.get("attachment_url")));
        }
        List<Object> log = new ArrayList<>();
        for (Map<String, Object> a : db.where("note_activity", x -> Store.eq(x.get("note_id"), note.get("id")))) {
            log.add(map("by", fullName(db.byId("users", a.get("user_id"))), "title", a.get("title"), "message", a.get("message"),
                    "createAt", a.get("created_at"), "user_id", text(a.get("user_id"))));
        }
        List<Object> tasks = new ArrayList<>();
        for (Map<String, Object> t : linked(db, "tasks", note)) tasks.add(TaskReplies.listRow(db, t, uid));
        return ok("Note detail", "data", map("notes", n, "comments", n.get("comments"), "tickets", linked(db, "tickets", note),
                "tasks", tasks, "activity_log", log, "permission", n.get("sharing"), "attachments", attachments));
    }

    /**
     * notes/addpermission: the JSON list of PermissionPojo is the note's whole share list (the
     * moderators of a meeting note stay); replies the note's shares as NoteResponse.data.sharing.
     */
    @SuppressWarnings("unchecked")
    private static Object share(Store db, Req r) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (r.json != null) {
            for (Object v : r.json.values()) if (v instanceof List) items = (List<Map<String, Object>>) v;
        }
        if (items.isEmpty()) throw new StandInServer.Refused("Please add atleast one user");
        Map<String, Object> me = db.userByToken(str(items.get(0), "_token"));
        if (me == null) throw new StandInServer.SessionExpired();
        Map<String, Object> note = db.need("notes", str(items.get(0), "note_id"), "Note not found");
        List<String> users = new ArrayList<>();
        for (Map<String, Object> item : items) {
            String user = str(item, "permit_user");
            users.add(user);
            Map<String, Object> sh = shareOf(db, note, user);
            if (sh == null) sh = db.insert("note_shares", map("note_id", note.get("id"), "permit_user", num(user), "is_moderator", 0));
            sh.put("is_view", num(str(item, "is_view")));
            sh.put("is_edit", num(str(item, "is_edit")));
            sh.put("is_delete", num(str(item, "is_delete")));
        }
        db.table("note_shares").removeIf(x -> Store.eq(x.get("note_id"), note.get("id")) && !Store.eq(x.get("is_moderator"), 1)
                && !users.contains(text(x.get("permit_user"))));
        log(db, note, me, "Shared with ", users.stream().map(u -> fullName(db.byId("users", u))).collect(Collectors.joining(", ")));
        refresh(db, note);
        return ok("Note shared successfully", "data", map("sharing", note.get("sharing")));
    }

    /** The meeting's moderators: each gets a view and edit share marked moderator; other shares lose the mark. */
    private static void setModerators(Store db, Map<String, Object> note, List<String> moderators) {
        for (Map<String, Object> sh : db.where("note_shares", x -> Store.eq(x.get("note_id"), note.get("id")))) {
            sh.put("is_moderator", moderators.contains(text(sh.get("permit_user"))) ? 1 : 0);
        }
        for (String user : moderators) {
            if (shareOf(db, note, user) == null) {
                db.insert("note_shares", map("note_id", note.get("id"), "permit_user", num(user), "is_view", 1, "is_edit", 1,
                        "is_delete", 0, "is_moderator", 1));
            }
        }
    }

    private static Map<String, Object> shareOf(Store db, Map<String, Object> note, String user) {
        return db.where("note_shares", x -> Store.eq(x.get("note_id"), note.get("id")) && Store.eq(x.get("permit_user"), user))
                .stream().findFirst().orElse(null);
    }

    /** The owner, a user the note is shared with, or a participant. */
    private static boolean canSee(Store db, Map<String, Object> note, int uid) {
        return Store.eq(note.get("user_id"), uid) || shareOf(db, note, String.valueOf(uid)) != null
                || values(note.get("participant")).contains(String.valueOf(uid));
    }

    /**
     * One filter key of the note and meeting filters (values comma-separated, any of them matches;
     * the *_from / *_to dates bound updated_at for last_activity, else the meeting date); the keys
     * the lists have no own rule for go to the favourites' generic rule (fav_category, is_myday, or
     * the note field of that name).
     */
    private static boolean matches(Store db, Map<String, Object> note, String key, Object value, int uid) {
        List<String> wanted = values(value);
        if (wanted.isEmpty()) return true;
        switch (key) {
            case "project":
                return wanted.contains(str(note, "project_id"));
            case "ftype":
                boolean project = !str(note, "project_id").isEmpty();
                return wanted.stream().anyMatch(w -> w.equalsIgnoreCase("all") || w.equalsIgnoreCase(project ? "project" : "non-project"));
            case "htags":
                return anyIn(wanted, values(note.get("hash_tag")));
            case "responsible":
                return anyIn(wanted, values(note.get("participant")));
            case "moderator":
                return db.where("note_shares", x -> Store.eq(x.get("note_id"), note.get("id")) && wanted.contains(text(x.get("permit_user")))
                        && (!isMeeting(note) || Store.eq(x.get("is_moderator"), 1))).size() > 0;
            case "mtype":
                return anyIn(wanted, values(note.get("meeting_type")));
            case "task_category":
                return wanted.contains(str(note, "category_id"));
            case "task_subcategory":
                return wanted.contains(str(note, "subcategory_id"));
            case "year_mom":
                return wanted.contains(str(note, "created_at").substring(0, 4));
            case "last_activity_from":
            case "date_from":
            case "last_activity_to":
            case "date_to":
                String date = key.startsWith("last_activity") ? str(note, "updated_at") : str(note, "meeting_date", "created_at");
                if (date.isEmpty()) return false;
                return key.endsWith("_from") ? !day(date).isBefore(day(wanted.get(0))) : !day(date).isAfter(day(wanted.get(0)));
            default:
                return HomeFavouriteRoutes.allows(db, uid, str(note, "note_type"), note, List.of(map(key, value)));
        }
    }

    /** A date as the app sends it: yyyy-MM-dd[ HH:mm:ss] or dd-MM-yyyy. */
    static LocalDate day(String value) {
        return value.matches("\\d{2}-\\d{2}-\\d{4}") ? LocalDate.parse(value, DMY) : LocalDate.parse(value.substring(0, 10));
    }

    /**
     * Rebuilds the note row's Notes (and SingleMeetingNote) fields from the tables: names, shares,
     * attachments, comments, the dependency block and the counts of its tasks and tickets.
     */
    private static void refresh(Store db, Map<String, Object> note) {
        Object id = note.get("id");
        Map<String, Object> owner = db.byId("users", note.get("user_id"));
        note.put("note_username", owner == null ? "" : owner.get("username"));
        note.put("userName", fullName(owner));
        List<Object> sharing = new ArrayList<>();
        for (Map<String, Object> sh : db.where("note_shares", x -> Store.eq(x.get("note_id"), id))) {
            Map<String, Object> u = db.byId("users", sh.get("permit_user"));
            sharing.add(map("permit_user", sh.get("permit_user"), "is_view", sh.get("is_view"), "is_edit", sh.get("is_edit"),
                    "is_delete", sh.get("is_delete"), "is_moderator", sh.get("is_moderator"),
                    "profile", u == null ? "" : u.get("photo"), "user_permit_by", postedBy(db, u)));
        }
        note.put("sharing", sharing);
        List<Object> attachments = new ArrayList<>();
        for (Map<String, Object> a : db.where("note_attachments", x -> Store.eq(x.get("note_id"), id))) {
            Map<String, Object> u = db.byId("users", a.get("user_id"));
            String username = u == null ? "" : str(u, "username");
            attachments.add(map("id", a.get("id"), "attachmentId", a.get("id"), "attachmentTitle", a.get("attachment_title"),
                    "attachmentUrl", a.get("attachment_url"), "attachmentUsername", username,
                    "type", isMeeting(note) ? "meeting_note" : "note", "createdAt", a.get("created_at"),
                    "fileSize", a.get("file_size"), "uploaded_by", map("username", username)));
        }
        note.put("attachment", attachments);
        note.put("attachment_count", String.valueOf(attachments.size()));
        note.put("associated_attachments_docs", new ArrayList<>());
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> c : db.where("note_comments", x -> Store.eq(x.get("note_id"), id))) {
            Map<String, Object> u = db.byId("users", c.get("user_id"));
            comments.add(map("id", c.get("id"), "userId", c.get("user_id"), "comment", c.get("comment"), "commentUsername", fullName(u),
                    "createdAt", c.get("created_at"), "userImage", u == null ? "" : u.get("photo"), "attachment", null,
                    "attachmentName", "", "is_static", 0, "commented_by", postedBy(db, u), "comment_edited", new ArrayList<>()));
        }
        note.put("comments", comments);
        String participant = str(note, "participant");
        List<Object> participants = new ArrayList<>();
        for (String p : values(participant)) participants.add(postedBy(db, db.byId("users", p)));
        note.put("participants_array", participants);
        String category = categoryName(db, note.get("category_id"));
        String subcategory = categoryName(db, note.get("subcategory_id"));
        note.put("task_category_name", category);
        note.put("task_subcat_name", subcategory);
        note.put("note_dependency", map("category_id", text(note.getOrDefault("category_id", "")),
                "subcategory_id", text(note.getOrDefault("subcategory_id", "")), "meeting_project_id", str(note, "project_id"),
                "meeting_type", str(note, "meeting_type"), "participant", participant,
                "task_category", map("task_category_name", category), "task_sub_category", map("task_subcat_name", subcategory)));
        String meetingDate = str(note, "meeting_date");
        note.put("weekno", meetingDate.isEmpty() ? "" : String.valueOf(day(meetingDate).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)));
        List<Map<String, Object>> tasks = linked(db, "tasks", note);
        long closed = tasks.stream().filter(t -> str(t, "status").equalsIgnoreCase("closed") || Store.eq(t.get("complete"), 1)).count();
        note.put("taskscount", String.valueOf(tasks.size()));
        note.put("ticketcount", String.valueOf(linked(db, "tickets", note).size()));
        note.put("percentage", String.valueOf(tasks.isEmpty() ? 0 : closed * 100 / tasks.size()));
    }

    /** The row as the user's list item: refreshed, with the user's star and favourite category. */
    private static Map<String, Object> reply(Store db, Map<String, Object> note, int uid) {
        refresh(db, note);
        Map<String, Object> star = HomeFavouriteRoutes.mark(db, "stars", uid, str(note, "note_type"), note.get("id"));
        Map<String, Object> out = new LinkedHashMap<>(note);
        out.put("is_starred", star == null ? "0" : "1");
        out.put("favcat_id", star == null ? "" : str(star, "favcat_id"));
        return out;
    }

    /** The tasks or tickets made from the note (their note_id names it). */
    private static List<Map<String, Object>> linked(Store db, String table, Map<String, Object> note) {
        return db.where(table, x -> values(x.get("note_id")).contains(text(note.get("id"))));
    }

    private static void log(Store db, Map<String, Object> note, Map<String, Object> me, String title, String message) {
        db.insert("note_activity", map("note_id", note.get("id"), "user_id", me.get("id"), "title", title, "message", message,
                "created_at", Store.now()));
    }

    private static boolean isMeeting(Map<String, Object> note) {
        return Store.eq(note.get("note_type"), "meeting");
    }

    /** The name of a task category or sub-category (HomeRoutes' categories), "" when none. */
    private static String categoryName(Store db, Object id) {
        Map<String, Object> c = db.byId("categories", id);
        return c == null ? "" : str(c, "name");
    }

    static String fullName(Map<String, Object> u) {
        return u == null ? "" : u.get("firstName") + " " + u.get("lastName");
    }

    /** A user as pojo.PostedBy_ (with profile, department and company); null for no user. */
    static Map<String, Object> postedBy(Store db, Map<String, Object> u) {
        return u == null ? null : WallRoutes.postedBy(db, u.get("id"));
    }
}
