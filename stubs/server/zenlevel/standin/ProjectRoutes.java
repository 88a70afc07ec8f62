/*
 * Stand-in server: projects (see StandInServer), and the helpers the other project pieces share:
 * ProjectRoutesTickets (project tickets), ProjectRoutesStream (activity stream), ProjectRoutesDesk
 * (service-desk tickets).
 *
 * Tables kept here:
 *  projects {id, the keys of gridProjectPojo.Project (projectId, code, projectName, projectStatus, projectType,
 *   projectCity, wdGroupId, companyId, technologyId, createdAt, openTicketsCount, totalTicketsCount,
 *   pivotProjectUsers, meta) and the form values user_id, project_description, start_date, end_date,
 *   billing_status, template_id, is_public, project_owner, project_manager, project_user, project_qa,
 *   project_client_user (comma user ids), ticket_seq, created_at, updated_at}
 *  project_attachments {id, project_id, the keys of task_view.Attachments}
 *  project_views {id, user_id, project_id, viewed_at} (the recently opened projects)
 * Lists the app reads but has no call to add to (the web application does); they stay empty unless
 * seed.json holds rows: project_groups {id, name, members (comma user ids)}, technologies {id, name},
 * project_templates {id, group_id, name}, project_modules {id, project_id, module_name},
 * project_milestones {id, project_id, title, is_closed}, project_categories {id, project_id, category},
 * ticket_classifications {id, name, type ("bug" | "change")}. seed.json holds one project of each type
 * with its modules or categories, and the classifications.
 */
package zenlevel.standin;

import static zenlevel.standin.HomeRoutes.str;
import static zenlevel.standin.HomeRoutes.text;
import static zenlevel.standin.HomeRoutes.values;
import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class ProjectRoutes {
    private ProjectRoutes() {
    }

    /** The role fields of a project and the pivot role each gives (5 = owner, 2 = limited). */
    private static final String[][] ROLES = {{"project_owner", "5"}, {"project_manager", "1"}, {"project_user", "3"},
            {"project_qa", "4"}, {"project_client_user", "2"}};
    /** Filter keys of the project filter and the project field each one checks. */
    private static final Map<String, String> FILTER_KEYS = Map.of("project-group", "wdGroupId", "project-group-fav", "wdGroupId",
            "project-account", "companyId", "project-tech", "technologyId", "project-city", "projectCity",
            "project-external", "is_type", "project-amc-status", "projectAmcStatus", "project-type", "projectType",
            "project-status", "projectStatus");
    /** Ticket statuses counted as finished (Closed, Done, Published, Launched). */
    static final Set<String> FINISHED = Set.of("16", "29", "17", "43");

    static void register(StandInServer s) {
        Store db = s.store;
        for (Map<String, Object> p : db.table("projects")) refresh(db, p); // seeded projects: their counts and people
        s.route("POST", "web/wdgroups", r -> {
            int uid = r.userId();
            List<Map<String, Object>> all = latest(matching(db, uid, projectsOf(db, uid), HomeRoutes.parseFilters(r.p("filter"))),
                    r.any("created_at", "sort_by"));
            String dropdown = r.any("all", "dropdown-filter");
            boolean groupView = "group".equals(r.p("group_view"));
            int page = r.i("page", 1);
            int perPage = r.i("perpage", r.i("per_page", 20));
            List<Map<String, Object>> groups = db.where("project_groups", g -> all.stream().anyMatch(p -> Store.eq(p.get("wdGroupId"), g.get("id")))
                    && (!groupView || dropdown.equals("all") || Store.eq(g.get("id"), dropdown)));
            List<Map<String, Object>> shown = all.stream().filter(p -> dropdown.equals("all")
                    || (groupView ? Store.eq(p.get("wdGroupId"), dropdown) : Store.eq(p.get("projectStatus"), dropdown))).collect(Collectors.toList());
            List<Object> groupItems = new ArrayList<>();
            for (Map<String, Object> g : Store.page(groups, page, perPage)) {
                groupItems.add(map("id", g.get("id"), "name", g.get("name"),
                        "project", items(db, uid, all.stream().filter(p -> Store.eq(p.get("wdGroupId"), g.get("id"))).collect(Collectors.toList()))));
            }
            return map("status", 200, "message", "Projects", "total_projects", shown.size(), "totalGroup", groups.size(),
                    "projectTabs", statusTabs(all), "groupTabs", groupTabs(db, all), "projects", items(db, uid, Store.page(shown, page, perPage)),
                    "wdprojectsrecent", items(db, uid, recent(db, uid)), "groups", groupItems);
        });
        s.route("GET", "web/wdprojects/get/{id}", r -> {
            int uid = r.userId();
            Map<String, Object> p = db.need("projects", r.p("id"), "Project not found");
            removeWhere(db, "project_views", v -> Store.eq(v.get("user_id"), uid) && Store.eq(v.get("project_id"), p.get("id")));
            db.insert("project_views", map("user_id", uid, "project_id", p.get("id"), "viewed_at", Store.now()));
            return ok("Project", "data", detail(db, uid, p));
        });
        s.route("GET", "web/wdprojects/template", r -> {
            r.user();
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> t : db.where("project_templates", x -> Store.eq(x.get("group_id"), r.any("", "id")))) {
                data.add(map("id", t.get("id"), "name", t.get("name")));
            }
            return ok("Templates", "data", data);
        });
        s.route("GET", "web/wdprojects/getaddusers", r -> {
            r.user();
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> g : db.table("project_groups")) {
                groups.add(map("id", g.get("id"), "group_id", g.get("id"), "groupName", g.get("name"), "groupMember", str(g, "members")));
            }
            List<Object> technologies = new ArrayList<>();
            for (Map<String, Object> t : db.table("technologies")) technologies.add(map("id", t.get("id"), "name", t.get("name")));
            return ok("Groups and technologies", "groups", groups, "technologies", technologies);
        });
        s.route("POST", "web/WdProjects/add", r -> {
            Map<String, Object> me = r.user();
            int uid = ((Number) me.get("id")).intValue();
            String name = r.required("project_name", "Please enter project name").trim();
            String now = Store.now();
            Map<String, Object> p = db.insert("projects", map("projectName", name, "projectStatus", r.any("", "project_status"),
                    "projectType", r.any("", "project_type"), "projectCity", r.any("", "project_city"), "crmProjectId", "",
                    "wdGroupId", num(r.p("group_id")), "companyId", num(r.p("account_name")), "technologyId", r.any("", "technology_id"),
                    "createdAt", now, "meta", new ArrayList<>(), "user_id", uid, "project_description", r.any("", "project_description"),
                    "start_date", r.any("", "start_date"), "end_date", r.any("", "end_date"), "billing_status", r.any("", "billing_status"),
                    "template_id", r.any("", "template_id"), "is_public", r.any("0", "is_public"), "ticket_seq", 0,
                    "created_at", now, "updated_at", now));
            for (String[] role : ROLES) p.put(role[0], String.join(",", ids(r.p(role[0]))));
            p.put("projectId", p.get("id"));
            p.put("code", "PRJ" + p.get("id"));
            keepUploads(db, r, "project_attachments", "projects/" + me.get("username"), "project_docs", "project_id", p.get("id"), me);
            refresh(db, p);
            ProjectRoutesStream.post(db, p, p.get("id"), "P1", "New project", name(db, uid) + " created the project <b>" + name + "</b>", uid);
            return ok("Project added successfully", "data", map("project_id", p.get("id")));
        });
        ProjectRoutesTickets.register(s);
        ProjectRoutesStream.register(s);
        ProjectRoutesDesk.register(s);
    }

    /** The project as ProjectDetail.ProjectInsideData reads it. */
    private static Map<String, Object> detail(Store db, int uid, Map<String, Object> p) {
        Map<String, Object> group = db.byId("project_groups", p.get("wdGroupId"));
        Map<String, Object> account = db.byId("companies", p.get("companyId"));
        List<Object> technology = new ArrayList<>();
        for (String t : ids(p.get("technologyId"))) {
            Map<String, Object> tech = db.byId("technologies", t);
            if (tech != null) technology.add(map("id", tech.get("id"), "name", tech.get("name")));
        }
        List<Object> categories = new ArrayList<>();
        for (Map<String, Object> c : db.where("project_categories", x -> Store.eq(x.get("project_id"), p.get("id")))) {
            categories.add(map("id", c.get("id"), "category", c.get("category")));
        }
        List<Object> approvers = new ArrayList<>();
        for (String id : roleIds(p, "project_owner", "project_manager")) approvers.add(map("id", id, "name", name(db, id)));
        long notes = db.where("notes", n -> Store.eq(n.get("project_id"), p.get("id")) && !"meeting".equals(str(n, "note_type"))).size();
        long meetings = db.where("notes", n -> Store.eq(n.get("project_id"), p.get("id")) && "meeting".equals(str(n, "note_type"))).size();
        Map<String, Object> d = map("project_id", p.get("id"), "crm_project_id", p.get("crmProjectId"), "wd_group_id", p.get("wdGroupId"),
                "technology_id", p.get("technologyId"), "project_name", p.get("projectName"), "account_name", account == null ? str(p, "companyId") : str(account, "name"),
                "start_date", p.get("start_date"), "end_date", p.get("end_date"), "user_id", p.get("user_id"),
                "project_description", p.get("project_description"), "project_city", p.get("projectCity"), "project_type", p.get("projectType"),
                "project_status", p.get("projectStatus"), "project_amc_status", p.get("projectAmcStatus"), "is_type", p.get("is_type"),
                "billing_status", num(p.get("billing_status")), "template_id", num(p.get("template_id")), "is_public", num(p.get("is_public")),
                "company_id", p.get("companyId"), "created_at", p.get("created_at"), "updated_at", p.get("updated_at"),
                "enable_project_notification", notifying(db, uid, "project", p.get("id")), "code", p.get("code"), "open_tickets_count", p.get("openTicketsCount"),
                "total_tickets_count", p.get("totalTicketsCount"), "project_owners", initials(db, roleIds(p, "project_owner")),
                "project_managers", initials(db, roleIds(p, "project_manager")), "project_developers", initials(db, roleIds(p, "project_user")),
                "project_qas", initials(db, roleIds(p, "project_qa")), "followers", initials(db, roleIds(p, "project_client_user")),
                "project_group", group == null ? null : map("groupName", group.get("name")), "meta", p.get("meta"), "technology", technology,
                "pivot_project_users", p.get("pivotProjectUsers"), "project_categories", categories, "project_approval_users", approvers,
                "project_awapproval_stage", "1".equals(str(p, "projectType")) ? 0 : 1, "notes", String.valueOf(notes),
                "meetings", String.valueOf(meetings), "attachment", children(db, "project_attachments", "project_id", p.get("id")));
        d.put("is_starred", HomeFavouriteRoutes.mark(db, "stars", uid, "project", p.get("id")) == null ? 0 : 1);
        return d;
    }

    private static List<Object> initials(Store db, List<String> userIds) {
        List<Object> out = new ArrayList<>();
        for (String id : userIds) {
            Map<String, Object> u = db.byId("users", id);
            if (u != null) out.add(map("id", u.get("id"), "initials", (str(u, "firstName") + " ").charAt(0) + "" + (str(u, "lastName") + " ").charAt(0)));
        }
        return out;
    }

    /** One tab per project status found, after "all", with the project counts as text. */
    private static List<Object> statusTabs(List<Map<String, Object>> projects) {
        List<Object> tabs = new ArrayList<>();
        tabs.add(map("id", "all", "name", "All Projects", "count", String.valueOf(projects.size())));
        Set<String> statuses = new LinkedHashSet<>();
        for (Map<String, Object> p : projects) if (!str(p, "projectStatus").isEmpty()) statuses.add(str(p, "projectStatus"));
        for (String st : statuses) {
            long count = projects.stream().filter(p -> str(p, "projectStatus").equals(st)).count();
            tabs.add(map("id", st, "name", st.charAt(0) + st.substring(1).toLowerCase(), "count", String.valueOf(count)));
        }
        return tabs;
    }

    /** One tab per group holding the projects, after "all", with the project counts as text. */
    private static List<Object> groupTabs(Store db, List<Map<String, Object>> projects) {
        List<Object> tabs = new ArrayList<>();
        List<Map<String, Object>> groups = db.where("project_groups", g -> projects.stream().anyMatch(p -> Store.eq(p.get("wdGroupId"), g.get("id"))));
        tabs.add(map("id", "all", "name", "All Groups", "count", String.valueOf(groups.size())));
        for (Map<String, Object> g : groups) {
            long count = projects.stream().filter(p -> Store.eq(p.get("wdGroupId"), g.get("id"))).count();
            tabs.add(map("id", text(g.get("id")), "name", g.get("name"), "count", String.valueOf(count)));
        }
        return tabs;
    }

    /** The user's five most recently opened projects that are still there and visible. */
    private static List<Map<String, Object>> recent(Store db, int uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : latest(db.where("project_views", x -> Store.eq(x.get("user_id"), uid)), "viewed_at")) {
            Map<String, Object> p = db.byId("projects", v.get("project_id"));
            if (p != null && visible(p, uid) && out.size() < 5) out.add(p);
        }
        return out;
    }

    /** The projects the filter objects ({key: "comma values"}) let through. */
    private static List<Map<String, Object>> matching(Store db, int uid, List<Map<String, Object>> projects, List<Map<String, Object>> filters) {
        return projects.stream().filter(p -> {
            for (Map<String, Object> f : filters) {
                for (Map.Entry<String, Object> e : f.entrySet()) {
                    List<String> wanted = values(e.getValue());
                    if (wanted.isEmpty()) continue;
                    if (FILTER_KEYS.containsKey(e.getKey())) {
                        if (!HomeRoutes.anyIn(wanted, values(p.get(FILTER_KEYS.get(e.getKey()))))) return false;
                    } else if (e.getKey().equals("fav_category")) {
                        if (!HomeFavouriteRoutes.allows(db, uid, "project", p, List.of(map(e.getKey(), e.getValue())))) return false;
                    }
                }
            }
            return true;
        }).collect(Collectors.toList());
    }

    /** Projects as list items (gridProjectPojo.Project) with the user's star flags. */
    private static List<Object> items(Store db, int uid, List<Map<String, Object>> projects) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : projects) out.add(HomeFavouriteRoutes.withFlags(db, uid, "project", p));
        return out;
    }

    /** The projects the user may see: public ones, their own and those they have a role in. */
    static List<Map<String, Object>> projectsOf(Store db, int uid) {
        return db.where("projects", p -> visible(p, uid));
    }

    static boolean visible(Map<String, Object> p, int uid) {
        return "1".equals(str(p, "is_public")) || Store.eq(p.get("user_id"), uid) || roleIds(p, "project_owner", "project_manager",
                "project_user", "project_qa", "project_client_user").contains(String.valueOf(uid));
    }

    private static List<String> roleIds(Map<String, Object> p, String... roles) {
        List<String> out = new ArrayList<>();
        for (String role : roles) for (String id : ids(p.get(role))) if (!out.contains(id)) out.add(id);
        return out;
    }

    /**
     * Recounts the project's tickets, rebuilds its people (PivotProjectUser_) and puts the project
     * again into each of its tickets.
     */
    static void refresh(Store db, Map<String, Object> p) {
        List<Map<String, Object>> tickets = db.where("tickets", t -> Store.eq(t.get("projectId"), p.get("id")));
        p.put("totalTicketsCount", tickets.size());
        p.put("openTicketsCount", tickets.stream().filter(t -> !FINISHED.contains(str(t, "status_id"))).count());
        List<Object> pivot = new ArrayList<>();
        for (String[] role : ROLES) {
            for (String id : ids(p.get(role[0]))) {
                Map<String, Object> person = person(db, id);
                if (person != null) pivot.add(map("userId", person.get("id"), "role", Integer.valueOf(role[1]), "users", person));
            }
        }
        p.put("pivotProjectUsers", pivot);
        p.put("updated_at", Store.now());
        for (Map<String, Object> t : tickets) t.put("project", new LinkedHashMap<>(p));
    }

    /**
     * Keeps each uploaded file of the request under uploads/kind/ and adds a row in the table
     * holding the owner's id under ownerKey and the keys of task_view.Attachments.
     */
    static void keepUploads(Store db, Req r, String table, String kind, String type, String ownerKey, Object ownerId, Map<String, Object> user) {
        for (Req.Upload upload : r.files.values()) {
            if (upload.data.length == 0 && upload.fileName.isEmpty()) continue;
            String stored = db.saveFile(kind, upload);
            Map<String, Object> a = db.insert(table, map(ownerKey, ownerId, "attachmentTitle", upload.fileName, "attachmentUrl", stored,
                    "attachmentUsername", user.get("username"), "type", type, "createdAt", Store.now(), "fileSize", upload.data.length,
                    "uploaded_by", map("username", user.get("username")), "user_id", user.get("id")));
            a.put("attachmentId", a.get("id"));
        }
    }

    /** "1" unless the user turned the item's notifications off (notification_settings, kept by TaskRoutes). */
    static String notifying(Store db, int uid, String type, Object id) {
        return db.where("notification_settings", x -> Store.eq(x.get("user_id"), uid) && Store.eq(x.get("type"), type)
                && Store.eq(x.get("type_id"), id) && Store.eq(x.get("status"), "0")).isEmpty() ? "1" : "0";
    }

    /** The rows newest first by the date field, the later added first on the same date. */
    static List<Map<String, Object>> latest(List<Map<String, Object>> rows, String dateKey) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((Map<String, Object> x) -> str(x, dateKey)).thenComparing(x -> ((Number) x.get("id")).intValue()).reversed());
        return out;
    }

    static void removeWhere(Store db, String table, Predicate<Map<String, Object>> which) {
        for (Map<String, Object> row : db.where(table, which)) db.delete(table, row.get("id"));
    }

    /** The rows of a table that belong to one owner, oldest first. */
    static List<Map<String, Object>> children(Store db, String table, String key, Object id) {
        List<Map<String, Object>> rows = db.where(table, x -> Store.eq(x.get(key), id));
        rows.sort(Comparator.comparing((Map<String, Object> x) -> ((Number) x.get("id")).intValue()));
        return rows;
    }

    /** The ids of a comma list such as "12, 15" or "[3,4]". */
    static List<String> ids(Object raw) {
        List<String> out = new ArrayList<>();
        if (raw == null) return out;
        for (String part : String.valueOf(raw).replaceAll("[\\[\\]\"]", "").split(",")) {
            if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }

    /** A whole number, or null for an empty or other value. */
    static Integer num(Object v) {
        try {
            return Integer.valueOf(text(v).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A user's first and last name, or "" for an unknown user. */
    static String name(Store db, Object userId) {
        Map<String, Object> u = db.byId("users", userId);
        return u == null ? "" : u.get("firstName") + " " + u.get("lastName");
    }

    /** A user as pojo.PostedBy_ reads it, or null for an unknown user. */
    static Map<String, Object> person(Store db, Object userId) {
        Map<String, Object> u = db.byId("users", userId);
        if (u == null) return null;
        Map<String, Object> company = db.byId("companies", u.get("companyId"));
        return map("id", u.get("id"), "profileId", u.get("id"), "firstName", u.get("firstName"), "lastName", u.get("lastName"),
                "profile", map("photo", u.get("photo")), "company", map("company_name", company == null ? "" : company.get("name")));
    }

    /** The known users among the ids, as pojo.PostedBy_. */
    static List<Object> people(Store db, List<String> userIds) {
        List<Object> out = new ArrayList<>();
        for (String id : userIds) {
            Map<String, Object> p = person(db, id);
            if (p != null) out.add(p);
        }
        return out;
    }

    /** A date from "yyyy-MM-dd..." or "dd-MM-yyyy" text, or null. */
    static LocalDate day(Object v) {
        String s = v == null ? "" : String.valueOf(v).trim();
        try {
            if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) return LocalDate.parse(s.substring(0, 10));
            if (s.matches("\\d{2}[-/]\\d{2}[-/]\\d{4}.*")) return LocalDate.parse(s.substring(0, 10).replace('/', '-'), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** Whether a due date falls in one of the app's time choices (overdue, today, next-7-days...). */
    static boolean due(Object date, String bucket) {
        LocalDate d = day(date);
        if (d == null) return false;
        LocalDate today = LocalDate.now();
        switch (bucket.toLowerCase()) {
            case "overdue":
                return d.isBefore(today);
            case "today":
                return d.equals(today);
            case "tomorrow":
                return d.equals(today.plusDays(1));
            case "next-7-days":
                return d.isAfter(today) && !d.isAfter(today.plusDays(7));
            case "last-week":
                return !d.isBefore(today.minusDays(7)) && d.isBefore(today);
            case "last-month":
                return !d.isBefore(today.minusMonths(1)) && d.isBefore(today);
            default:
                return false;
        }
    }

    /** Whether a date lies between two bounds (either may be absent). */
    static boolean between(Object date, Object from, Object to) {
        LocalDate d = day(date);
        LocalDate a = day(from);
        LocalDate b = day(to);
        if (a == null && b == null) return true;
        return d != null && (a == null || !d.isBefore(a)) && (b == null || !d.isAfter(b));
    }

    /** The app's pickers' entry (AddListDataPojo.DataIdName). */
    static Map<String, Object> idName(Object id, Object name) {
        return map("id", text(id), "name", name == null ? "" : String.valueOf(name));
    }
}
