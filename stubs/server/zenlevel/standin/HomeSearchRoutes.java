/*
 * Stand-in server: the top-bar searches (see StandInServer, HomeRoutes): the master search over users,
 * notes, meeting notes, tasks, projects, project and service-desk tickets, folders and files, and the
 * service-desk ticket and task searches. A record matches when one of its text fields contains the
 * words, ignoring case; records are read from the other areas' tables by their shared names.
 */
package zenlevel.standin;

import static zenlevel.standin.HomeRoutes.str;
import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HomeSearchRoutes {
    private HomeSearchRoutes() {
    }

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("GET", "search/{text}/{user_id}/{token}", r -> {
            r.user();
            String q = r.p("text").trim();
            List<Object> users = new ArrayList<>();
            for (Map<String, Object> u : found(db, "users", q, "firstName", "lastName", "email", "username")) {
                users.add(map("id", u.get("id"), "firstName", u.get("firstName"), "lastName", u.get("lastName"), "email", u.get("email"), "listType", "user"));
            }
            List<Object> notes = new ArrayList<>();
            List<Object> meetings = new ArrayList<>();
            for (Map<String, Object> n : found(db, "notes", q, "note_name", "note_content")) {
                boolean meeting = str(n, "note_type").equals("meeting");
                (meeting ? meetings : notes).add(map("id", n.get("id"), "title", n.get("note_name"), "type", meeting ? "meeting" : "note"));
            }
            List<Object> tasks = new ArrayList<>();
            for (Map<String, Object> t : found(db, "tasks", q, "task_title", "task_description")) {
                tasks.add(map("id", t.get("id"), "task_title", t.get("task_title"), "task_priority", t.get("task_priority"), "list_type", "task"));
            }
            List<Object> projects = new ArrayList<>();
            for (Map<String, Object> p : found(db, "projects", q, "projectName", "code")) {
                projects.add(map("id", p.get("id"), "title", p.get("projectName"), "temp_code", p.get("code")));
            }
            List<Object> tickets = new ArrayList<>();
            for (Map<String, Object> t : found(db, "tickets", q, "title", "description", "ticketCode")) {
                tickets.add(map("id", t.get("id"), "title", t.get("title"), "type", t.get("type"), "listType", "ticket"));
            }
            List<Object> zoho = new ArrayList<>();
            for (Map<String, Object> t : found(db, "zoho_tickets", q, "title", "description")) {
                zoho.add(map("id", t.get("id"), "title", t.get("title"), "type", t.get("type"), "listType", "zoho"));
            }
            tickets.addAll(zoho);
            List<Object> folders = new ArrayList<>();
            for (Map<String, Object> f : found(db, "folders", q, "folder_name")) {
                folders.add(map("id", HomeRoutes.text(f.get("id")), "title", f.get("folder_name"), "type", "folder"));
            }
            List<Object> files = new ArrayList<>();
            for (Map<String, Object> f : found(db, "doc_files", q, "attachment_title")) {
                files.add(map("attachment_title", f.get("attachment_title"), "attachment_id", HomeRoutes.text(f.get("id")),
                        "folder_id", HomeRoutes.text(f.get("folder_id")), "type", f.get("attachment_type")));
            }
            return ok("Search results", "data", map("users", users, "notes", notes, "meeting", meetings, "tasks", tasks, "projects", projects,
                    "tickets", tickets, "zohoprojects", zoho, "folders", folders, "files", files));
        });
        s.route("GET", "searchticket/{text}/{user_id}/{token}", r -> {
            int uid = r.userId();
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> t : found(db, "zoho_tickets", r.p("text").trim(), "title", "description")) {
                items.add(HomeFavouriteRoutes.withFlags(db, uid, "zoho", t));
            }
            return ok("Tickets", "data", map("zohoprojects", items, "totalzohoprojects", items.size(), "position", 0));
        });
        s.route("GET", "searchtask/{text}/{user_id}/{token}", r -> {
            int uid = r.userId();
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> t : found(db, "tasks", r.p("text").trim(), "task_title", "task_description")) {
                items.add(HomeFavouriteRoutes.withFlags(db, uid, "task", t));
            }
            return ok("Tasks", "data", map("tasks", items, "total", items.size()));
        });
    }

    /** The table's records, newest first, one of whose fields contains the words. */
    private static List<Map<String, Object>> found(Store db, String table, String words, String... fields) {
        List<Map<String, Object>> rows = db.where(table, row -> {
            for (String f : fields) if (Store.contains(row.get(f), words)) return true;
            return false;
        });
        return HomeRoutes.newest(rows, "created_at", "createdAt");
    }
}
