/* Stand-in server: wall pages, wall alerts, birthdays and work anniversaries (see WallRoutes). */
package zenlevel.standin;

import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;
import static zenlevel.standin.WallRoutes.alert;
import static zenlevel.standin.WallRoutes.num;
import static zenlevel.standin.WallRoutes.str;
import static zenlevel.standin.WallRoutes.today;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class WallRoutesPages {
    /** The users' dates read for birthdays and work anniversaries ("yyyy-MM-dd..."; absent = none). */
    static final String[] DATES = {"birth_date", "joining_date"};

    private WallRoutesPages() {
    }

    static void register(StandInServer s) {
        Store db = s.store;
        // q searches page names and descriptions; category_id and subcategory_id narrow the list
        s.route("GET", "wall/pages/{user_id}/{token}", r -> {
            r.user();
            String category = r.any("", "category_id");
            String sub = r.any("", "subcategory_id");
            String q = r.any("", "q").trim();
            List<Map<String, Object>> rows = db.where("pages", pg -> (category.isEmpty() || Store.eq(pg.get("category_id"), category))
                    && (sub.isEmpty() || Store.eq(pg.get("subcategory_id"), sub))
                    && (q.isEmpty() || Store.contains(pg.get("pageName"), q) || Store.contains(pg.get("pageDescription"), q)));
            rows.sort(Store.by("pageName"));
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> pg : Store.page(rows, r.i("page", 1), WallRoutes.PAGE_SIZE)) data.add(WallRoutes.page(db, pg));
            return ok("Pages", "count", rows.size(), "data", data);
        });
        s.route("GET", "wall/pages/categories/{user_id}/{token}", r -> {
            r.user();
            return ok("Categories", "data", categories(db, c -> num(c.get("parent_id")) == 0));
        });
        s.route("GET", "wall/pages/subcategories/{catid}/{user_id}/{token}", r -> {
            r.user();
            String parent = r.p("catid");
            return ok("Sub categories", "data", categories(db, c -> Store.eq(c.get("parent_id"), parent)));
        });
        s.route("GET", "wall/pages/single/{pageid}/{user_id}/{token}", r -> {
            r.user();
            return ok("Page", "data", WallRoutes.page(db, db.need("pages", r.p("pageid"), "This page is no longer available")));
        });
        s.route("GET", "wall/pages/post/{pageid}/{user_id}/{token}", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> pg = db.need("pages", r.p("pageid"), "This page is no longer available");
            List<Map<String, Object>> rows = WallRoutes.visiblePosts(db, me, null).stream()
                    .filter(p -> "page_post".equals(p.get("postType")) && Store.eq(p.get("page_id"), pg.get("id"))).collect(Collectors.toList());
            return WallRoutes.wallReply(db, me, rows, r.i("page", 1));
        });
        s.route("GET", "wall/pages/like/{pageid}/{like}/{user_id}/{token}", r -> {
            Map<String, Object> me = r.user();
            boolean on = toggle(db, "page_likes", "isLike", db.need("pages", r.p("pageid"), "This page is no longer available"), me, r.i("like", 1));
            return ok(on ? "Page liked" : "Page unliked");
        });
        s.route("GET", "wall/pages/subscribe/{pageid}/{subscribe}/{user_id}/{token}", r -> {
            Map<String, Object> me = r.user();
            boolean on = toggle(db, "page_subscribers", "isSubscribe", db.need("pages", r.p("pageid"), "This page is no longer available"), me,
                    r.i("subscribe", 1));
            return ok(on ? "Page subscribed" : "Page unsubscribed");
        });

        // notify_type "all", "wall", "tasks", "projects", "notes" or "others"; notify_filter "1" = about starred items, "2" = mentions
        s.route("GET", "wall/notification/{userid}/{token}", r -> {
            Map<String, Object> me = r.user();
            String type = r.any("all", "notify_type").toLowerCase();
            String filter = r.any("", "notify_filter");
            List<Map<String, Object>> mine = WallRoutes.newestFirst(db.where("wall_notifications", n -> Store.eq(n.get("user_id"), me.get("id"))),
                    "created_at");
            List<Map<String, Object>> rows = mine.stream().filter(n -> type.equals("all") || type.equals(module(n)))
                    .filter(n -> !filter.equals("1") || starred(db, me, n)).filter(n -> !filter.equals("2") || num(n.get("mention")) == 1)
                    .collect(Collectors.toList());
            List<Map<String, Object>> unread = mine.stream().filter(n -> num(n.get("isRead")) != 1).collect(Collectors.toList());
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> n : Store.page(rows, r.i("page", 1), WallRoutes.PAGE_SIZE)) data.add(alertOut(db, n));
            return map("status", 200, "message", "Notifications", "count", rows.size(),
                    "unread_wall", unread(unread, "wall"), "unread_other", unread(unread, "others"), "unread_tasks", unread(unread, "tasks"),
                    "unread_project", unread(unread, "projects"), "unread_notes", unread(unread, "notes"),
                    "unread_fav_count", unread.stream().filter(n -> starred(db, me, n)).count(),
                    "unread_mention_count", unread.stream().filter(n -> num(n.get("mention")) == 1).count(), "data", data);
        });
        s.route("GET", "wall/notification/read/{userid}/{token}", r -> {
            Map<String, Object> me = r.user();
            db.where("wall_notifications", n -> Store.eq(n.get("user_id"), me.get("id"))).forEach(n -> n.put("isRead", 1));
            return ok("All notifications marked as read");
        });
        s.route("GET", "wall/notification/read/single/{noti_id}/{userid}/{token}", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> n = db.byId("wall_notifications", r.p("noti_id"));
            if (n == null || !Store.eq(n.get("user_id"), me.get("id"))) throw new StandInServer.Refused("This notification is no longer available");
            n.put("isRead", 1);
            return ok("Notification marked as read");
        });

        // The signed-in user's birth_date / joining_date may come with the request when their record has none yet.
        s.route("GET", "wall/birthday/{user_id}/{token}", r -> {
            Map<String, Object> me = r.user();
            for (String f : DATES) {
                if (me.get(f) == null && r.p(f) != null && !r.p(f).trim().isEmpty()) {
                    me.put(f, r.p(f).trim());
                    me.put("updated_at", Store.now());
                }
            }
            wishPosts(db);
            String day = today();
            List<Object> birthdays = new ArrayList<>();
            List<Object> anniversaries = new ArrayList<>();
            for (Map<String, Object> u : db.where("users", u -> Store.eq(u.get("isActive"), 1))) {
                Map<String, Object> c = db.byId("companies", u.get("companyId"));
                Map<String, Object> company = map("companyName", c == null ? "" : str(c.get("name")));
                if (years(u.get("birth_date"), day) >= 0) {
                    birthdays.add(map("id", u.get("id"), "firstName", u.get("firstName"), "lastName", u.get("lastName"), "company", company));
                }
                if (years(u.get("joining_date"), day) > 0) {
                    anniversaries.add(map("id", u.get("id"), "firstName", u.get("firstName"), "lastName", u.get("lastName"),
                            "anniversary_year_diff", years(u.get("joining_date"), day), "company", company));
                }
            }
            List<Object> events = new ArrayList<>();
            List<Object> polls = new ArrayList<>();
            for (Map<String, Object> p : WallRoutes.visiblePosts(db, me, null)) {
                Map<String, Object> out = null;
                if ("event".equals(p.get("postType")) || "poll".equals(p.get("postType"))) out = WallRoutes.post(db, p, me);
                if (out != null && out.get("event") != null && onDay((Map<?, ?>) out.get("event"), "eventStartdate", "eventEnddate", day)) events.add(out);
                if (out != null && out.get("poll") != null && onDay((Map<?, ?>) out.get("poll"), "pollStartdate", "pollEnddate", day)) polls.add(out);
            }
            return ok("Birthdays", "data", map("current_date", Store.now(), "birthday", birthdays, "anniversary", anniversaries,
                    "events", events, "polls", polls));
        });
        // id = the user wished, wish_type "b_wish" (birthday) or "a_wish" (work anniversary): the wish is a comment on their wish post of the day
        s.route("POST", "wall/birthday/wish", r -> {
            Map<String, Object> me = r.user();
            String wish = r.required("wish", "Please add message").trim();
            Map<String, Object> u = db.need("users", r.p("id"), "This user is no longer available");
            String type = "a_wish".equals(r.p("wish_type")) ? "a_wish" : "b_wish";
            Map<String, Object> p = wishPost(db, u, type, Math.max(0, years(u.get("joining_date"), today())));
            db.insert("wall_comments", map("post_id", p.get("id"), "parent_id", 0, "user_id", me.get("id"), "comment", wish,
                    "attachments", new ArrayList<>(), "created_at", Store.now()));
            alert(db, u.get("id"), me, p, "W2", "a_wish".equals(type) ? "wished you a happy work anniversary" : "wished you a happy birthday");
            return ok("Your wish has been sent");
        });
    }

    /** The wish posts of the day ("b_wish" / "a_wish") of the users whose birth or joining date is today. */
    static synchronized void wishPosts(Store db) {
        String day = today();
        for (Map<String, Object> u : db.where("users", u -> Store.eq(u.get("isActive"), 1))) {
            for (String f : DATES) u.putIfAbsent(f, null);
            if (years(u.get("birth_date"), day) >= 0) wishPost(db, u, "b_wish", 0);
            if (years(u.get("joining_date"), day) > 0) wishPost(db, u, "a_wish", years(u.get("joining_date"), day));
        }
    }

    /** The user's wish post of that type made today, made now when there is none; it is posted in their company group. */
    private static synchronized Map<String, Object> wishPost(Store db, Map<String, Object> u, String type, int years) {
        String day = today();
        return db.where("wall_posts", p -> type.equals(p.get("postType")) && Store.eq(p.get("user_id"), u.get("id"))
                && str(p.get("created_at")).startsWith(day)).stream().findFirst().orElseGet(() -> {
            Map<String, Object> g = WallRoutes.companyGroup(db, u);
            Map<String, Object> p = WallRoutes.newPost(u, type, g == null ? 0 : g.get("id"));
            p.put("anniversary_year_diff", years);
            return db.insert("wall_posts", p);
        });
    }

    /** Whole years from the date to the day when both fall on the same month and day, else -1. */
    static int years(Object date, String day) {
        String d = str(date).trim();
        if (d.length() < 10 || !d.substring(5, 10).equals(day.substring(5, 10))) return -1;
        return num(day.substring(0, 4)) - num(d.substring(0, 4));
    }

    private static boolean onDay(Map<?, ?> item, String startKey, String endKey, String day) {
        return str(item.get(startKey)).compareTo(day + " 23:59:59") <= 0 && str(item.get(endKey)).compareTo(day) >= 0;
    }

    private static List<Object> categories(Store db, Predicate<Map<String, Object>> which) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : db.where("page_categories", which)) out.add(map("id", c.get("id"), "categoryName", c.get("categoryName")));
        return out;
    }

    /** Adds (value 1) or removes (0) the user's row of a page's likes or subscribers; true when it is on. */
    private static boolean toggle(Store db, String table, String field, Map<String, Object> page, Map<String, Object> me, int value) {
        for (Map<String, Object> x : db.where(table, x -> Store.eq(x.get("page_id"), page.get("id")) && Store.eq(x.get("userId"), me.get("id")))) {
            db.delete(table, x.get("id"));
        }
        if (value != 0) db.insert(table, map("page_id", page.get("id"), "userId", me.get("id"), field, value));
        return value != 0;
    }

    /** The alert list an alert is shown under, from its alertType. */
    static String module(Map<String, Object> n) {
        String t = str(n.get("alertType"));
        if (t.matches("W\\d+")) return "wall";
        if (t.startsWith("WPT") || t.startsWith("P") || t.startsWith("J")) return "projects";
        if (t.startsWith("T")) return "tasks";
        if (t.startsWith("N")) return "notes";
        return "others";
    }

    /** Whether the alert is about an item the user starred (stars table; type by alertType). */
    private static boolean starred(Store db, Map<String, Object> me, Map<String, Object> n) {
        String t = str(n.get("alertType"));
        String type = t.startsWith("WPT") || t.startsWith("J") ? "ticket" : t.startsWith("P") ? "project" : t.startsWith("T") ? "task"
                : t.startsWith("N1") ? "note" : t.startsWith("N") ? "meeting" : t.startsWith("DS") ? "document" : "";
        return !type.isEmpty() && !db.where("stars", x -> Store.eq(x.get("user_id"), me.get("id")) && type.equals(x.get("type"))
                && Store.eq(x.get("type_id"), n.get("typeId"))).isEmpty();
    }

    private static long unread(List<Map<String, Object>> unread, String module) {
        return unread.stream().filter(n -> module.equals(module(n))).count();
    }

    /** An alert as NotificationPojo.NotificationData reads it; wall alerts carry the post's group and counts. */
    private static Map<String, Object> alertOut(Store db, Map<String, Object> n) {
        Map<String, Object> post = "wall".equals(module(n)) ? db.byId("wall_posts", n.get("postId")) : null;
        Map<String, Object> g = post == null ? null : WallRoutes.group(db, post.get("group_id"));
        Object created = n.get("created_at") != null ? n.get("created_at") : n.get("createdAt");
        return map("notifications", map("id", n.get("id"), "typeId", num(n.get("typeId")), "sentBy", num(n.get("sentBy")),
                        "isRead", num(n.get("isRead")), "alertType", str(n.get("alertType")), "message", str(n.get("message")),
                        "jsonData", map("postId", num(n.get("postId")))),
                "postedBy", WallRoutes.postedBy(db, n.get("sentBy")), "groupName", g == null ? null : g.get("groupName"),
                "folder_name", str(n.get("folder_name")),
                "likeCount", post == null ? 0 : WallRoutes.likes(db, post.get("id"), 0).size(),
                "commentCount", post == null ? 0 : db.where("wall_comments", c -> Store.eq(c.get("post_id"), post.get("id"))).size(),
                "created_date", created);
    }
}
