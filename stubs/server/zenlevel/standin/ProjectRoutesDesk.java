/*
 * Stand-in server: service-desk (zoho) tickets (see ProjectRoutes). The lists by decision, the
 * filter, the project list of the pickers, the ticket view and its field updates, comments and
 * attachments. The app has no call that adds a service-desk ticket (the web application does), so
 * zoho_tickets holds only the rows of seed.json.
 *
 * Tables kept here:
 *  zoho_tickets {id, the keys of ticket_list.SingleTicket (userId, projectName, title, description, type,
 *   taskPriority, bugSeverity, bugClassification, bugStatus, decision, percentComplete, startDate, dueDate,
 *   createdAt, price, timeEstimate, billable, assignTo), projectId, updated_at}
 *  zoho_comments {id, zoho_id, user_id, comment, created_at}
 *  zoho_attachments {id, zoho_id, the keys of task_view.Attachments}
 *  zoho_activity {id, zoho_id, user_id, message, created_at}
 */
package zenlevel.standin;

import static zenlevel.standin.HomeRoutes.str;
import static zenlevel.standin.HomeRoutes.values;
import static zenlevel.standin.ProjectRoutes.children;
import static zenlevel.standin.ProjectRoutes.ids;
import static zenlevel.standin.ProjectRoutes.name;
import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class ProjectRoutesDesk {
    private ProjectRoutesDesk() {
    }

    /** Tickets per page of the lists. */
    private static final int PAGE_SIZE = 10;
    /** The field names zoho/autoupdate sends and the ticket keys they change. */
    private static final Map<String, String> FIELDS = Map.of("title", "title", "description", "description", "type", "type",
            "task_priority", "taskPriority", "bug_classification", "bugClassification", "bug_severity", "bugSeverity",
            "start_date", "startDate", "due_date", "dueDate");
    /** The filter values zohofilter sends and the ticket keys they check (compared without spaces, ignoring case). */
    private static final Map<String, String> FILTER_KEYS = Map.of("decision", "decision", "priority", "taskPriority",
            "bug_severity", "bugSeverity", "project_id", "projectId", "billable", "billable", "bug_classification", "bugClassification",
            "bug_status", "bugStatus");

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("GET", "zoho/project/list/{user_id}/{token}", r -> {
            int uid = r.userId();
            List<Object> projects = new ArrayList<>();
            for (Map<String, Object> p : ProjectRoutes.projectsOf(db, uid)) {
                projects.add(map("projectId", HomeRoutes.text(p.get("id")), "projectName", p.get("projectName")));
            }
            return ok("Projects", "data", map("projects", projects));
        });
        s.route("GET", "zoho/project/listing/{type}/{page}/{user_id}/{token}", r -> {
            int uid = r.userId();
            String type = r.p("type");
            return page(db, uid, mine(db, uid).stream().filter(t -> same(t.get("decision"), type)).collect(Collectors.toList()), r.i("page", 1));
        });
        s.route("GET", "zohofilter", r -> {
            int uid = r.userId();
            List<Map<String, Object>> rows = mine(db, uid).stream().filter(t -> {
                for (Map.Entry<String, String> f : FILTER_KEYS.entrySet()) {
                    String wanted = r.any("", f.getKey());
                    if (!wanted.isEmpty() && !same(t.get(f.getValue()), wanted)) return false;
                }
                String type = r.any("all", "type");
                return (type.equalsIgnoreCase("all") || same(t.get("type"), type))
                        && (r.any("", "time").isEmpty() || ProjectRoutes.due(t.get("dueDate"), r.p("time")))
                        && (r.any("", "due_date").isEmpty() || ProjectRoutes.between(t.get("dueDate"), r.p("due_date"), r.p("due_date")))
                        && (r.any("", "users").isEmpty() || ids(t.get("assignTo")).contains(r.p("users").trim()))
                        && (r.any("", "task_status").isEmpty() || same(progress(t), r.p("task_status")));
            }).collect(Collectors.toList());
            return page(db, uid, rows, r.i("pn", 1));
        });
        s.route("GET", "zoho/{ticket_id}/{user_id}/{token}", r -> {
            int uid = r.userId();
            Map<String, Object> t = db.need("zoho_tickets", r.p("ticket_id"), "Ticket not found");
            List<Object> comments = new ArrayList<>();
            for (Map<String, Object> c : children(db, "zoho_comments", "zoho_id", t.get("id"))) {
                comments.add(map("id", c.get("id"), "userId", c.get("user_id"), "comment", c.get("comment"), "commentUsername", name(db, c.get("user_id")),
                        "createdAt", c.get("created_at"), "userImage", photo(db, c.get("user_id")), "attachment", "",
                        "attachmentName", "", "is_static", 1, "commented_by", ProjectRoutes.person(db, c.get("user_id")), "comment_edited", new ArrayList<>()));
            }
            List<Object> log = new ArrayList<>();
            for (Map<String, Object> a : children(db, "zoho_activity", "zoho_id", t.get("id"))) {
                log.add(map("by", a.get("user_id"), "message", a.get("message"), "created_at", a.get("created_at"),
                        "posted_by", ProjectRoutes.person(db, a.get("user_id"))));
            }
            List<Object> users = new ArrayList<>();
            for (Map<String, Object> u : db.table("users")) users.add(AccountRoutes.allUser(db, u));
            return ok("Ticket", "data", map("zohoProjects", HomeFavouriteRoutes.withFlags(db, uid, "zoho", t), "comments", comments,
                    "attachments", children(db, "zoho_attachments", "zoho_id", t.get("id")), "activityLog", log, "users", users));
        });
        s.route("POST", "zoho/attachment", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> t = db.need("zoho_tickets", r.required("zoho_id", "Please select a ticket"), "Ticket not found");
            if (r.files.isEmpty()) throw new StandInServer.Refused("Please select a file");
            ProjectRoutes.keepUploads(db, r, "zoho_attachments", "zoho", "zoho", "zoho_id", t.get("id"), me);
            List<Map<String, Object>> all = children(db, "zoho_attachments", "zoho_id", t.get("id"));
            Map<String, Object> a = all.get(all.size() - 1);
            log(db, t, me.get("id"), name(db, me.get("id")) + " added the attachment " + a.get("attachmentTitle"));
            return ok("Attachment added successfully", "data", map("id", a.get("id"), "fileurl", a.get("attachmentUrl"),
                    "attachment_name", a.get("attachmentTitle")));
        });
        s.route("POST", "zoho/autoupdate", r -> {
            int uid = r.userId();
            Map<String, Object> t = db.need("zoho_tickets", r.required("id", "Please select a ticket"), "Ticket not found");
            String field = r.required("name", "Please select a field");
            t.put(FIELDS.getOrDefault(field, field), r.any("", "value"));
            log(db, t, uid, name(db, uid) + " changed " + field.replace('_', ' '));
            return ok("Ticket updated successfully");
        });
        s.route("POST", "zoho/update", r -> {
            int uid = r.userId();
            Map<String, Object> t = db.need("zoho_tickets", r.required("id", "Please select a ticket"), "Ticket not found");
            t.put("assignTo", String.join(",", ids(r.p("assign_to"))));
            t.put("startDate", r.any("", "start_date"));
            t.put("dueDate", r.any("", "due_date"));
            t.put("timeEstimate", r.any("", "hour_minutes"));
            t.put("price", r.any("", "price"));
            t.put("decision", r.any("", "decision"));
            t.put("billable", r.any("", "billable"));
            log(db, t, uid, name(db, uid) + " updated the ticket");
            return ok("Ticket updated successfully");
        });
        s.route("POST", "zoho/comment", r -> {
            int uid = r.userId();
            Map<String, Object> t = db.need("zoho_tickets", r.required("zoho_id", "Please select a ticket"), "Ticket not found");
            Map<String, Object> c = db.insert("zoho_comments", map("zoho_id", t.get("id"), "user_id", uid,
                    "comment", r.required("comment", "Please enter comment"), "created_at", Store.now()));
            return ok("Comment added successfully", "data", map("comment_id", HomeRoutes.text(c.get("id")), "comment", c.get("comment")));
        });
        s.route("POST", "zoho/deleteattachment", r -> {
            int uid = r.userId();
            Map<String, Object> a = db.need("zoho_attachments", r.required("id", "Please select an attachment"), "Attachment not found");
            db.delete("zoho_attachments", a.get("id"));
            db.files.remove("uploads/zoho/" + a.get("attachmentUrl"));
            Map<String, Object> t = db.byId("zoho_tickets", a.get("zoho_id"));
            if (t != null) log(db, t, uid, name(db, uid) + " removed the attachment " + a.get("attachmentTitle"));
            return ok("Attachment deleted successfully");
        });
    }

    /** The tickets the user raised or is assigned to, newest first. */
    private static List<Map<String, Object>> mine(Store db, int uid) {
        return ProjectRoutes.latest(db.where("zoho_tickets", t -> Store.eq(t.get("userId"), uid) || ids(t.get("assignTo")).contains(String.valueOf(uid))),
                "createdAt");
    }

    /** One page of tickets as TicketResponse.Data, with the user's star and My Day flags. */
    private static Map<String, Object> page(Store db, int uid, List<Map<String, Object>> rows, int page) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> t : Store.page(rows, page, PAGE_SIZE)) items.add(HomeFavouriteRoutes.withFlags(db, uid, "zoho", t));
        return ok("Tickets", "data", map("zohoprojects", items, "totalzohoprojects", rows.size(), "position", Math.max(page, 1) * PAGE_SIZE));
    }

    /** Two values alike once spaces are dropped, ignoring case ("TL Approved" = "TLApproved"). */
    private static boolean same(Object a, String b) {
        return values(a).stream().anyMatch(v -> v.replace(" ", "").equalsIgnoreCase(b.replace(" ", "")));
    }

    /** The progress of a ticket in the filter's words: NotStarted, InProgress, Completed. */
    private static String progress(Map<String, Object> t) {
        Integer done = ProjectRoutes.num(t.get("percentComplete"));
        return done == null || done == 0 ? "NotStarted" : done >= 100 ? "Completed" : "InProgress";
    }

    private static String photo(Store db, Object userId) {
        Map<String, Object> u = db.byId("users", userId);
        return u == null ? "" : str(u, "photo");
    }

    private static void log(Store db, Map<String, Object> t, Object uid, String message) {
        db.insert("zoho_activity", map("zoho_id", t.get("id"), "user_id", uid, "message", message, "created_at", Store.now()));
        t.put("updated_at", Store.now());
    }
}
