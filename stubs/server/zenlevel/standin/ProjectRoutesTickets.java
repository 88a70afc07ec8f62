/*
 * Stand-in server: project tickets (see ProjectRoutes). My tickets and a project's tickets by status
 * tab, the add-ticket lists, add (multipart, with files), view, status, comments and delete.
 *
 * Tables kept here:
 *  tickets {id, the keys of ticketGridPojo.Ticket (projectId, ticketCode, title, strStatus, strPriority,
 *   createdBy, week_no, year_no, project, ticket_developers, ticket_qas, ticket_followers, ...), refreshed
 *   after every change so other areas can hand the rows out as they are, and the form values status_id,
 *   assign_to / qa_assign (JSON text [{user_id, hour, minute}]), followers, approval_users, hold_type,
 *   module_id, release_milestone_id, parent_tid, note_id, ticket_category, ticket_subcategory, user_id,
 *   created_at, updated_at}
 *  ticket_comments {id, ticket_id, user_id, comment, users, created_at}
 *  ticket_attachments {id, ticket_id, the keys of task_view.Attachments}
 *  ticket_activity {id, ticket_id, user_id, title, message, created_at}
 */
package zenlevel.standin;

import static zenlevel.standin.HomeRoutes.str;
import static zenlevel.standin.HomeRoutes.text;
import static zenlevel.standin.HomeRoutes.values;
import static zenlevel.standin.ProjectRoutes.children;
import static zenlevel.standin.ProjectRoutes.idName;
import static zenlevel.standin.ProjectRoutes.ids;
import static zenlevel.standin.ProjectRoutes.name;
import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;

import com.google.gson.reflect.TypeToken;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class ProjectRoutesTickets {
    private ProjectRoutesTickets() {
    }

    /** The status tab holding every ticket. */
    private static final String ALL = "1";
    /** Ticket status ids and names, as the app's status dialog (Constant.getTicketStatusAsperRole) uses them. */
    private static final Map<String, String> STATUSES = new LinkedHashMap<>();

    static {
        String[] pairs = {"12", "Open", "13", "Ongoing", "14", "To Be Tested", "18", "Testing", "15", "Recheck", "29", "Done",
                "40", "On Hold", "16", "Closed", "19", "Reopen", "17", "Published", "21", "Time Pending", "41", "Awaiting Approval",
                "42", "Unapproved", "43", "Launched"};
        for (int i = 0; i < pairs.length; i += 2) STATUSES.put(pairs[i], pairs[i + 1]);
    }

    /** Filter keys of the ticket filters and the ticket field each one checks. */
    private static final Map<String, String> FILTER_KEYS = Map.ofEntries(Map.entry("priority", "strPriority"), Map.entry("type", "type"),
            Map.entry("ticket_change_type", "ticket_type"), Map.entry("is_rca", "isRca"), Map.entry("size", "ticketSize"),
            Map.entry("stage", "status_id"), Map.entry("hold_type", "hold_type"), Map.entry("responsible", "ticket_developers"),
            Map.entry("qa", "ticket_qas"), Map.entry("created_by", "createdBy"), Map.entry("suggested_by", "suggestedBy"),
            Map.entry("project", "projectId"), Map.entry("project-group-fav", "group_id"), Map.entry("classification", "bugClassification"),
            Map.entry("task_classification", "bugClassification"), Map.entry("ticket_week", "week_no"), Map.entry("year", "year_no"));
    /** Filter keys that come in pairs: from, to and the date field they bound. */
    private static final String[][] RANGES = {{"last_activity_from", "last_activity_to", "updated_at"}, {"date_from", "date_to", "dueDate"},
            {"start_date_task", "end_date_task", "startDate"}};

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("POST", "web/getmytickets/{stageid}/{page}/{limit}", r -> {
            int uid = r.userId();
            List<Map<String, Object>> rows = listed(db, uid, r, t -> involved(t, uid));
            return map("status", 200, "message", "Tickets", "tickets", page(db, uid, r, inStage(rows, r.p("stageid"))), "tabs", tabs(rows));
        });
        s.route("POST", "web/wdprojects/get/{project_id}/tickettabs", r -> {
            int uid = r.userId();
            return ok("Tabs", "tabs", tabs(listed(db, uid, r, t -> Store.eq(t.get("projectId"), r.p("project_id")))));
        });
        s.route("POST", "web/wdprojects/get/{project_id}/ticketbytab/{stageid}/{page}/{limit}", r -> {
            int uid = r.userId();
            List<Map<String, Object>> rows = inStage(listed(db, uid, r, t -> Store.eq(t.get("projectId"), r.p("project_id"))), r.p("stageid"));
            return map("status", 200, "message", "Tickets", "count", rows.size(), "tickets", page(db, uid, r, rows));
        });
        s.route("GET", "web/projects/ticket/fields", r -> ok("Ticket fields", "data", fields(db, r.userId(), db.byId("projects", r.any("", "project_id")))));
        s.route("GET", "web/projects/week/year/{project_id}", r -> {
            r.user();
            int year = r.i("year", LocalDate.now().getYear());
            List<Object> weeks = new ArrayList<>();
            DateTimeFormatter f = DateTimeFormatter.ofPattern("dd MMM");
            LocalDate monday = LocalDate.of(year, 1, 4).with(DayOfWeek.MONDAY);
            for (int w = 1; monday.get(IsoFields.WEEK_BASED_YEAR) == year; w++, monday = monday.plusWeeks(1)) {
                weeks.add(idName(w + "-" + year, "Week " + w + " (" + monday.format(f) + " - " + monday.plusDays(6).format(f) + ")"));
            }
            return ok("Weeks", "data", weeks);
        });
        s.route("POST", "web/projects/ticket/add", r -> {
            Map<String, Object> me = r.user();
            int uid = ((Number) me.get("id")).intValue();
            String title = r.required("title", "Please add title").trim();
            Map<String, Object> p = db.need("projects", r.required("project_id", "Please select project"), "Project not found");
            String[] week = r.any("", "ticket_week").split("-");
            String now = Store.now();
            Map<String, Object> t = db.insert("tickets", map("projectId", p.get("id"), "title", title, "description", r.any("", "description"),
                    "type", r.any("", "type"), "ticket_type", r.any("", "ticket_type"), "status_id", "1".equals(r.p("approval_user")) ? "41" : "12",
                    "strPriority", r.any("", "ticket_priority"), "ticketSize", r.any("", "ticket_size"),
                    "bugClassification", r.any("", "bug_classification"), "isPrivate", r.i("is_private", 0), "isRca", r.i("is_rca", 0),
                    "rcaReason", r.any("", "rca_reason"), "ticket_notification", "1", "startDate", r.any("", "start_date"),
                    "dueDate", r.any("", "due_date"), "createdAt", now, "createdBy", String.valueOf(uid),
                    "suggestedBy", String.join(",", ids(r.p("suggested_by"))), "approved_user_id", 0,
                    "week_no", week[0].trim(), "year_no", week.length > 1 ? week[1].trim() : (week[0].trim().isEmpty() ? "" : String.valueOf(LocalDate.now().getYear())),
                    "recheckCount", 0, "reopenCount", 0, "rescheduleCount", 0, "logHous", new ArrayList<>(),
                    "assign_to", r.any("[]", "assign_to"), "qa_assign", r.any("[]", "qa_assign"), "followers", String.join(",", ids(r.p("followers"))),
                    "approval_users", String.join(",", ids(r.p("approval_user_id"))), "hold_type", r.any("", "hold_type"),
                    "module_id", r.any("", "module_id"), "release_milestone_id", r.any("", "release_milestone_id"),
                    "parent_tid", String.join(",", ids(r.p("parent_tid"))), "note_id", String.join(",", ids(r.p("note_id"))),
                    "ticket_category", r.any("", "ticket_category"), "ticket_subcategory", r.any("", "ticket_subcategory"),
                    "user_id", uid, "created_at", now));
            int seq = ((Number) p.getOrDefault("ticket_seq", 0)).intValue() + 1;
            p.put("ticket_seq", seq);
            t.put("ticketCode", p.get("code") + "-" + seq);
            ProjectRoutes.keepUploads(db, r, "ticket_attachments", "ticket", "ticket", "ticket_id", t.get("id"), me);
            log(db, t, uid, "Ticket created", name(db, uid) + " created the ticket");
            save(db, t);
            ProjectRoutesStream.post(db, p, t.get("id"), "WPT1", "New ticket", name(db, uid) + " added the ticket <b>" + title + "</b>", uid);
            return ok("Ticket added successfully", "data", map("id", t.get("id"), "ticketCode", t.get("ticketCode")));
        });
        s.route("GET", "web/projects/ticket/view/{ticket_id}", r -> {
            int uid = r.userId();
            Map<String, Object> t = db.need("tickets", r.p("ticket_id"), "Ticket not found");
            List<Object> subTickets = new ArrayList<>();
            List<Object> bugs = new ArrayList<>();
            for (Map<String, Object> child : db.where("tickets", x -> ids(x.get("parent_tid")).contains(text(t.get("id"))))) {
                ("bug".equalsIgnoreCase(str(child, "type")) ? bugs : subTickets).add(item(db, uid, child));
            }
            List<Object> associated = new ArrayList<>();
            for (String id : ids(t.get("parent_tid"))) {
                Map<String, Object> parent = db.byId("tickets", id);
                if (parent != null) associated.add(item(db, uid, parent));
            }
            List<Object> activity = new ArrayList<>();
            for (Map<String, Object> a : children(db, "ticket_activity", "ticket_id", t.get("id"))) {
                activity.add(map("by", name(db, a.get("user_id")), "title", a.get("title"), "message", a.get("message"),
                        "createAt", a.get("created_at"), "user_id", text(a.get("user_id")), "meta", map("userId", text(a.get("user_id")), "isStatic", "0")));
            }
            return ok("Ticket", "data", map("ticket", item(db, uid, t), "comments", comments(db, t), "activityLog", activity,
                    "attachments", children(db, "ticket_attachments", "ticket_id", t.get("id")), "ticketAssociated", associated,
                    "related_associated_bugs", bugs, "sub_ticket", subTickets, "logHours", t.get("logHous")));
        });
        s.route("POST", "web/projects/ticket/status", r -> {
            int uid = r.userId();
            Map<String, Object> t = db.need("tickets", r.required("ticket_id", "Please select a ticket"), "Ticket not found");
            String status = r.required("decision", "Please select a status");
            String old = str(t, "status_id");
            t.put("status_id", status);
            if (r.p("hold_type") != null) t.put("hold_type", r.p("hold_type"));
            if (status.equals("15")) t.put("recheckCount", ((Number) t.get("recheckCount")).intValue() + 1);
            if (status.equals("19")) t.put("reopenCount", ((Number) t.get("reopenCount")).intValue() + 1);
            if (old.equals("41") && status.equals("12")) t.put("approved_user_id", uid);
            String change = name(db, uid) + " changed the status from " + STATUSES.getOrDefault(old, old) + " to " + STATUSES.getOrDefault(status, status)
                    + (r.any("", "comment").isEmpty() ? "" : ": " + r.p("comment"));
            log(db, t, uid, "Status changed", change);
            save(db, t);
            ProjectRoutesStream.post(db, db.byId("projects", t.get("projectId")), t.get("id"), "WPT3", str(t, "title"), change, uid);
            return ok("Ticket status updated successfully!", "strStatus", t.get("strStatus"));
        });
        s.route("POST", "web/projects/ticket/comment", r -> {
            int uid = r.userId();
            Map<String, Object> t = db.need("tickets", r.required("ticket_id", "Please select a ticket"), "Ticket not found");
            String comment = r.required("comment", "Please enter comment");
            Map<String, Object> c = db.byId("ticket_comments", r.any("", "comment_id"));
            if (c == null || !Store.eq(c.get("ticket_id"), t.get("id")) || !Store.eq(c.get("user_id"), uid)) {
                c = db.insert("ticket_comments", map("ticket_id", t.get("id"), "user_id", uid, "created_at", Store.now()));
                ProjectRoutesStream.post(db, db.byId("projects", t.get("projectId")), t.get("id"), "WPT2", str(t, "title"),
                        name(db, uid) + " commented: " + comment, uid);
            }
            c.put("comment", comment);
            c.put("users", String.join(",", ids(r.p("users"))));
            save(db, t);
            return ok("Comment added successfully", "comments", comments(db, t));
        });
        s.route("GET", "web/projects/ticket/delete", r -> {
            int uid = r.userId();
            Map<String, Object> t = db.need("tickets", r.required("ticket_id", "Please select a ticket"), "Ticket not found");
            Object tid = t.get("id");
            db.delete("tickets", tid);
            ProjectRoutes.removeWhere(db, "ticket_comments", c -> Store.eq(c.get("ticket_id"), tid));
            ProjectRoutes.removeWhere(db, "ticket_activity", a -> Store.eq(a.get("ticket_id"), tid));
            if ("1".equals(r.p("delete_docs"))) {
                for (Map<String, Object> a : children(db, "ticket_attachments", "ticket_id", tid)) db.files.remove("uploads/ticket/" + a.get("attachmentUrl"));
                ProjectRoutes.removeWhere(db, "ticket_attachments", a -> Store.eq(a.get("ticket_id"), tid));
            }
            Map<String, Object> p = db.byId("projects", t.get("projectId"));
            if (p != null) {
                ProjectRoutes.refresh(db, p);
                ProjectRoutesStream.post(db, p, p.get("id"), "P2", "Ticket deleted", name(db, uid) + " deleted the ticket <b>" + t.get("title") + "</b>"
                        + (r.any("", "comment").isEmpty() ? "" : ": " + r.p("comment")), uid);
            }
            return ok("Ticket deleted successfully");
        });
    }

    /** The lists of the add-ticket and filter pickers (AddListDataPojo.TicketData), for one project or none. */
    private static Map<String, Object> fields(Store db, int uid, Map<String, Object> p) {
        Object pid = p == null ? "" : p.get("id");
        List<Object> modules = new ArrayList<>();
        for (Map<String, Object> m : db.where("project_modules", x -> Store.eq(x.get("project_id"), pid))) {
            Map<String, Object> item = idName(m.get("id"), m.get("module_name"));
            item.put("module_name", m.get("module_name"));
            modules.add(item);
        }
        List<Object> open = new ArrayList<>();
        List<Object> closed = new ArrayList<>();
        for (Map<String, Object> m : db.where("project_milestones", x -> Store.eq(x.get("project_id"), pid))) {
            ("1".equals(str(m, "is_closed")) ? closed : open).add(idName(m.get("id"), m.get("title")));
        }
        List<Object> meetings = new ArrayList<>();
        for (Map<String, Object> n : db.where("notes", x -> "meeting".equals(str(x, "note_type")) && Store.eq(x.get("user_id"), uid))) {
            meetings.add(idName(n.get("id"), n.get("note_name")));
        }
        List<Object> projectTickets = new ArrayList<>();
        for (Map<String, Object> t : db.where("tickets", x -> Store.eq(x.get("projectId"), pid))) {
            if (visible(db, t, uid)) projectTickets.add(item(db, uid, t));
        }
        List<Object> bugClasses = new ArrayList<>();
        List<Object> changeClasses = new ArrayList<>();
        for (Map<String, Object> c : db.table("ticket_classifications")) {
            ("bug".equals(str(c, "type")) ? bugClasses : changeClasses).add(idName(c.get("name"), c.get("name")));
        }
        List<Object> projects = new ArrayList<>();
        Set<String> cities = new LinkedHashSet<>();
        for (Map<String, Object> x : ProjectRoutes.projectsOf(db, uid)) {
            Map<String, Object> item = idName(x.get("id"), x.get("projectName"));
            item.put("project_type", str(x, "projectType"));
            projects.add(item);
            if (!str(x, "projectCity").isEmpty()) cities.add(str(x, "projectCity"));
        }
        List<Object> city = new ArrayList<>();
        for (String c : cities) city.add(idName(c, c));
        Set<Integer> years = new LinkedHashSet<>();
        years.add(LocalDate.now().getYear());
        for (Map<String, Object> t : db.table("tickets")) if (ProjectRoutes.num(t.get("year_no")) != null) years.add(ProjectRoutes.num(t.get("year_no")));
        return map("modules", modules, "openMilestones", open, "closedMilestones", closed, "meetingNotes", meetings,
                "projectTickets", projectTickets, "bugClassification", bugClasses, "changeClassification", changeClasses,
                "fav_category", rows(db.where("fav_categories", x -> Store.eq(x.get("user_id"), uid) || Store.eq(x.get("is_public"), 1)), "category_name"),
                "projects", projects, "groups", rows(db.table("project_groups"), "name"), "technologies", rows(db.table("technologies"), "name"),
                "accounts", rows(db.table("companies"), "name"), "city", city, "hash_tags", new ArrayList<>(),
                "events", rows(db.where("events", x -> Store.eq(x.get("user_id"), uid) || ids(x.get("event_assign")).contains(String.valueOf(uid))), "event_title"),
                "categories", rows(db.where("categories", x -> Store.eq(x.getOrDefault("parent_id", 0), 0) && !"project".equals(str(x, "type"))), "name"),
                "subCategories", new ArrayList<>(), "startYear", years.stream().min(Integer::compare).get(),
                "endYear", years.stream().max(Integer::compare).get(), "weekMendatory", null,
                "project_awapproval_stage", p != null && !"1".equals(str(p, "projectType")) ? 1 : 0);
    }

    private static List<Object> rows(List<Map<String, Object>> rows, String nameKey) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : rows) out.add(idName(x.get("id"), x.get(nameKey)));
        return out;
    }

    /** The tickets the user may see that the selection keeps, after the request's filters, newest first. */
    private static List<Map<String, Object>> listed(Store db, int uid, Req r, Predicate<Map<String, Object>> selection) {
        List<Map<String, Object>> filters = HomeRoutes.parseFilters(r.p("filter"));
        List<Map<String, Object>> rows = db.where("tickets", t -> selection.test(t) && visible(db, t, uid) && allows(db, uid, t, filters));
        return ProjectRoutes.latest(rows, "created_at".equals(r.p("sortby")) ? "created_at" : "updated_at");
    }

    private static List<Map<String, Object>> inStage(List<Map<String, Object>> rows, String stage) {
        if (stage == null || stage.equals(ALL)) return rows;
        return rows.stream().filter(t -> Store.eq(t.get("status_id"), stage)).collect(Collectors.toList());
    }

    private static List<Object> page(Store db, int uid, Req r, List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : Store.page(rows, r.i("page", 1), r.i("limit", 20))) out.add(item(db, uid, t));
        return out;
    }

    /** "All", then one tab per status, each with its ticket count as text. */
    private static List<Object> tabs(List<Map<String, Object>> rows) {
        List<Object> tabs = new ArrayList<>();
        tabs.add(map("id", ALL, "name", "All", "count", String.valueOf(rows.size())));
        for (Map.Entry<String, String> st : STATUSES.entrySet()) {
            tabs.add(map("id", st.getKey(), "name", st.getValue(), "count", String.valueOf(inStage(rows, st.getKey()).size())));
        }
        return tabs;
    }

    /** Whether every filter object ({key: "comma values"}) lets the ticket through; unknown keys are skipped. */
    private static boolean allows(Store db, int uid, Map<String, Object> t, List<Map<String, Object>> filters) {
        for (Map<String, Object> f : filters) {
            for (String[] range : RANGES) {
                if ((f.containsKey(range[0]) || f.containsKey(range[1])) && !ProjectRoutes.between(t.get(range[2]), f.get(range[0]), f.get(range[1]))) {
                    return false;
                }
            }
            for (Map.Entry<String, Object> e : f.entrySet()) {
                List<String> wanted = values(e.getValue());
                if (wanted.isEmpty()) continue;
                String key = e.getKey();
                if (FILTER_KEYS.containsKey(key)) {
                    if (!HomeRoutes.anyIn(wanted, values(t.get(FILTER_KEYS.get(key))))) return false;
                } else if (key.equals("time")) {
                    if (wanted.stream().noneMatch(b -> ProjectRoutes.due(t.get("dueDate"), b))) return false;
                } else if (key.equals("fav_category") || key.equals("is_myday")) {
                    if (!HomeFavouriteRoutes.allows(db, uid, "ticket", t, List.of(map(key, e.getValue())))) return false;
                }
            }
        }
        return true;
    }

    /** Whether the user takes part in the ticket: creator, responsible, QA, follower, suggester or approver. */
    private static boolean involved(Map<String, Object> t, int uid) {
        String me = String.valueOf(uid);
        return str(t, "createdBy").equals(me) || values(t.get("ticket_developers")).contains(me) || values(t.get("ticket_qas")).contains(me)
                || values(t.get("ticket_followers")).contains(me) || ids(t.get("suggestedBy")).contains(me) || ids(t.get("approval_users")).contains(me);
    }

    /** A ticket is seen by those who see its project, a private one only by those taking part in it. */
    private static boolean visible(Store db, Map<String, Object> t, int uid) {
        Map<String, Object> p = db.byId("projects", t.get("projectId"));
        return p != null && ProjectRoutes.visible(p, uid) && (!Store.eq(t.get("isPrivate"), 1) || involved(t, uid));
    }

    /** The ticket as a list item (ticketGridPojo.Ticket) with the user's star and My Day flags. */
    private static Map<String, Object> item(Store db, int uid, Map<String, Object> t) {
        Map<String, Object> item = HomeFavouriteRoutes.withFlags(db, uid, "ticket", t);
        item.put("ticket_notification", ProjectRoutes.notifying(db, uid, "ticket", t.get("id")));
        return item;
    }

    /** The ticket's comments as SingleTicketDetail.Comment. */
    private static List<Object> comments(Store db, Map<String, Object> t) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : children(db, "ticket_comments", "ticket_id", t.get("id"))) {
            out.add(map("by", name(db, c.get("user_id")), "comment", c.get("comment"), "createAt", c.get("created_at"),
                    "meta", map("userId", text(c.get("user_id")), "isStatic", "1")));
        }
        return out;
    }

    private static void log(Store db, Map<String, Object> t, int uid, String title, String message) {
        db.insert("ticket_activity", map("ticket_id", t.get("id"), "user_id", uid, "title", title, "message", message, "created_at", Store.now()));
    }

    /** Rebuilds the ticket's derived list-item keys from its form values and tables, then its project's counts. */
    private static void save(Store db, Map<String, Object> t) {
        List<Map<String, Object>> devs = assignees(t.get("assign_to"));
        List<Map<String, Object>> qas = assignees(t.get("qa_assign"));
        t.put("strStatus", STATUSES.getOrDefault(str(t, "status_id"), ""));
        t.put("ticketPriority", t.get("strPriority"));
        t.put("ticket_developers", ProjectRoutes.people(db, userIds(devs)));
        t.put("ticket_qas", ProjectRoutes.people(db, userIds(qas)));
        t.put("ticket_followers", ProjectRoutes.people(db, ids(t.get("followers"))));
        t.put("timeEstimate", String.valueOf(minutes(devs)));
        t.put("qaTimeEstimate", String.valueOf(minutes(qas)));
        t.put("ticketTotalTime", minutes(devs) + minutes(qas));
        List<String> approvers = ids(t.get("approval_users"));
        t.put("approval_user_id", approvers.isEmpty() || ProjectRoutes.num(approvers.get(0)) == null ? 0 : ProjectRoutes.num(approvers.get(0)));
        t.put("attachmentCount", children(db, "ticket_attachments", "ticket_id", t.get("id")).size());
        t.put("comments", children(db, "ticket_comments", "ticket_id", t.get("id")).size());
        t.put("milestone", named(db.byId("project_milestones", t.get("release_milestone_id")), "title", "title"));
        t.put("module", named(db.byId("project_modules", t.get("module_id")), "module_name", "module_name"));
        t.put("ticketCategories", named(db.byId("project_categories", t.get("ticket_category")), "category", "category"));
        t.put("ticketSubCategories", named(db.byId("categories", t.get("ticket_subcategory")), "name", "category"));
        List<Object> notes = new ArrayList<>();
        for (String id : ids(t.get("note_id"))) {
            Map<String, Object> n = db.byId("notes", id);
            if (n != null) notes.add(map("id", n.get("id"), "note_name", n.get("note_name")));
        }
        t.put("ticket_note_associated", notes);
        t.put("updatedAt", Store.now());
        t.put("updated_at", t.get("updatedAt"));
        Map<String, Object> p = db.byId("projects", t.get("projectId"));
        t.put("group_id", p == null ? "" : str(p, "wdGroupId"));
        if (p != null) ProjectRoutes.refresh(db, p);
    }

    private static Map<String, Object> named(Map<String, Object> row, String from, String key) {
        return row == null ? null : map(key, row.get(from));
    }

    /** The responsible or QA entries [{user_id, hour, minute}] sent as JSON text. */
    private static List<Map<String, Object>> assignees(Object json) {
        try {
            List<Map<String, Object>> out = StandInServer.GSON.fromJson(String.valueOf(json), new TypeToken<List<Map<String, Object>>>() {
            }.getType());
            return out == null ? new ArrayList<>() : out;
        } catch (RuntimeException e) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : ids(json)) out.add(map("user_id", id));
            return out;
        }
    }

    private static List<String> userIds(List<Map<String, Object>> entries) {
        return entries.stream().map(e -> text(e.get("user_id"))).collect(Collectors.toList());
    }

    private static int minutes(List<Map<String, Object>> entries) {
        int total = 0;
        for (Map<String, Object> e : entries) {
            Integer h = ProjectRoutes.num(e.get("hour"));
            Integer m = ProjectRoutes.num(e.get("minute"));
            total += (h == null ? 0 : h * 60) + (m == null ? 0 : m);
        }
        return total;
    }
}
