/*
 * Stand-in server: the wall (see StandInServer). Endpoints are in WallRoutesPosts (feed, posts, polls, events, post
 * actions), WallRoutesComments (single post, comments, replies, reports) and WallRoutesPages (pages, wall alerts,
 * birthdays); this class registers them and holds what they share: groups, the post/comment/page shapes the app's
 * WallHomePojo/pagePojo read, likes, per-user post flags and alerts.
 *
 * Tables (all start empty except wall_groups, built once from the seeded companies and departments, and pages,
 * page_categories and the page posts in wall_posts, which come from seed.json):
 *   wall_groups {id, groupName, companyId, departmentId (null = the whole company)}; members are computed from users.
 *   wall_posts {id, user_id, postType, group_id (0 = page post), textPost, description, permalink, attachment_url,
 *     meta_title, meta_site_name, meta_image, page_id, shared_from (post id of a shared page post),
 *     anniversary_year_diff, created_at, updated_at}
 *   wall_attachments {id, post_id, kind ("post" | "event"), attachmentTitle, attachmentUrl, file_size (KB)}
 *   wall_polls {id, post_id, pollQuestion, pollStartdate, pollEnddate} · wall_poll_options {id, pollId, pollOption}
 *   wall_poll_votes {id, post_id, poll_id, option_id, user_id}
 *   wall_events {id, post_id, eventTitle, eventDescription, eventStartdate, eventEnddate, eventLocation, isAllDay}
 *   wall_likes {id, post_id, comment_id (0 = the post), user_id, is_like (1..6)}
 *   wall_comments {id, post_id, parent_id (0 = top level), user_id, comment, attachments [file names], created_at}
 *   wall_post_meta {id, user_id, post_id, key ("SAVE_POST" | "HIDE_POST" | "TURN_OFF_NOTIFY"), value}
 *   wall_shares {id, user_id, group_id, post_id, post_type, share_post_id} · wall_reports {id, type_name, post_id,
 *     comment_id, reported_by, reported_to, reason, created_at} · wall_reads {id, user_id, type, last_id}
 *   pages {id, pageName, pageDescription, category_id, subcategory_id, image} and page_categories {id, categoryName,
 *     parent_id (0 = top level)}: the app never creates these, they are only read · page_likes {id, page_id, userId,
 *     isLike} · page_subscribers {id, page_id, userId, isSubscribe}
 *   wall_notifications {id, user_id (receiver), sentBy, typeId, alertType ("W1".."W5" for the wall; other areas'
 *     codes such as T2, P1, WPT2, N1, N2, E1, DS), message (HTML), isRead, postId, mention (1 = a mention),
 *     folder_name, created_at}
 */
package zenlevel.standin;

import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class WallRoutes {
    static final int PAGE_SIZE = 10;

    private WallRoutes() {
    }

    static void register(StandInServer s) {
        WallRoutesPosts.register(s);
        WallRoutesComments.register(s);
        WallRoutesPages.register(s);
    }

    static int num(Object v) {
        try {
            return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    static String name(Map<String, Object> u) {
        return u.get("firstName") + " " + u.get("lastName");
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The role of the user grants "module/parentModule/permission", e.g. "posts/wall/delete". */
    static boolean can(Store db, Map<String, Object> u, String permission) {
        Map<String, Object> role = db.byId("roles", u.get("roleId"));
        return role != null && ((List<?>) role.get("permissions")).contains(permission);
    }

    /** Refuses unless the user wrote the record (field user_id). */
    static void owner(Map<String, Object> record, Map<String, Object> u, String message) {
        if (!Store.eq(record.get("user_id"), u.get("id"))) throw new StandInServer.Refused(message);
    }

    // ---- groups ----

    static synchronized List<Map<String, Object>> groups(Store db) {
        if (db.table("wall_groups").isEmpty()) {
            for (Map<String, Object> c : db.where("companies", x -> true)) {
                db.insert("wall_groups", map("groupName", c.get("name"), "companyId", c.get("id"), "departmentId", null));
            }
            for (Map<String, Object> d : db.where("departments", x -> true)) {
                db.insert("wall_groups", map("groupName", d.get("name"), "companyId", d.get("companyId"), "departmentId", d.get("id")));
            }
        }
        return db.where("wall_groups", x -> true);
    }

    static Map<String, Object> group(Store db, Object id) {
        groups(db);
        return db.byId("wall_groups", id);
    }

    static boolean member(Map<String, Object> group, Map<String, Object> u) {
        return Store.eq(group.get("companyId"), u.get("companyId"))
                && (group.get("departmentId") == null || Store.eq(group.get("departmentId"), u.get("departmentId")));
    }

    /** A group as groupPojo.Group reads it. */
    static Map<String, Object> groupOut(Store db, Map<String, Object> g) {
        String members = db.where("users", u -> member(g, u)).stream().map(u -> str(u.get("id"))).collect(Collectors.joining(","));
        return map("id", g.get("id"), "group_id", g.get("id"), "groupName", g.get("groupName"), "groupMember", members);
    }

    /** The whole-company group of the user. */
    static Map<String, Object> companyGroup(Store db, Map<String, Object> u) {
        return groups(db).stream().filter(g -> g.get("departmentId") == null && member(g, u)).findFirst().orElse(null);
    }

    // ---- posts ----

    static boolean isPagePost(Map<String, Object> p) {
        return "page_post".equals(p.get("postType")) || "share".equals(p.get("postType"));
    }

    static boolean visible(Store db, Map<String, Object> p, Map<String, Object> u) {
        if (Store.eq(p.get("user_id"), u.get("id")) || num(p.get("group_id")) == 0) return true;
        Map<String, Object> g = group(db, p.get("group_id"));
        return g != null && member(g, u);
    }

    /** The posts the user sees (not hidden by them), newest first; sortBy "updated_at" sorts by the last change. */
    static List<Map<String, Object>> visiblePosts(Store db, Map<String, Object> u, String sortBy) {
        String key = "updated_at".equals(sortBy) ? "updated_at" : "created_at";
        int me = num(u.get("id"));
        return newestFirst(db.where("wall_posts", p -> visible(db, p, u) && flag(db, me, p.get("id"), "HIDE_POST") != 1), key);
    }

    /** The rows sorted by the date field, latest first (the later id first on the same second). */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String key) {
        rows.sort(Store.by(key).thenComparing(x -> num(x.get("id")), Comparator.naturalOrder()).reversed());
        return rows;
    }

    /** A new post record of the user with the fields every post has. */
    static Map<String, Object> newPost(Map<String, Object> u, String type, Object groupId) {
        String now = Store.now();
        return map("user_id", u.get("id"), "postType", type, "group_id", num(groupId), "textPost", "", "description", "",
                "permalink", "", "attachment_url", "", "meta_title", "", "meta_site_name", "", "meta_image", "",
                "page_id", null, "shared_from", null, "anniversary_year_diff", 0, "created_at", now, "updated_at", now);
    }

    /** Keeps an upload of a post or event as a wall attachment. */
    static void attach(Store db, Object postId, String kind, Req.Upload upload) {
        db.insert("wall_attachments", map("post_id", num(postId), "kind", kind, "attachmentTitle", upload.fileName,
                "attachmentUrl", db.saveFile("wall", upload), "file_size", upload.data.length / 1024));
    }

    static List<Object> attachments(Store db, Object postId, String kind) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : db.where("wall_attachments", x -> Store.eq(x.get("post_id"), postId) && kind.equals(x.get("kind")))) {
            out.add(map("id", a.get("id"), "attachment_id", a.get("id"), "attachmentTitle", a.get("attachmentTitle"),
                    "attachmentUrl", a.get("attachmentUrl"), "file_size", a.get("file_size")));
        }
        return out;
    }

    /** A per-user flag of a post (wall_post_meta), 0 when never set. */
    static int flag(Store db, int userId, Object postId, String key) {
        return db.where("wall_post_meta", m -> Store.eq(m.get("user_id"), userId) && Store.eq(m.get("post_id"), postId) && key.equals(m.get("key")))
                .stream().findFirst().map(m -> num(m.get("value"))).orElse(0);
    }

    static int reported(Store db, int userId, String type, Object postId, Object commentId) {
        return db.where("wall_reports", x -> Store.eq(x.get("reported_by"), userId) && type.equals(x.get("type_name"))
                && Store.eq(x.get("post_id"), postId) && Store.eq(x.get("comment_id"), commentId)).isEmpty() ? 0 : 1;
    }

    /** The user as PostedBy_ reads it (profile always present). */
    static Map<String, Object> postedBy(Store db, Object userId) {
        Map<String, Object> u = db.byId("users", userId);
        if (u == null) {
            return map("id", num(userId), "profileId", num(userId), "firstName", "", "lastName", "", "profile", map("photo", ""),
                    "department", map("department_name", ""), "company", map("company_name", ""));
        }
        Map<String, Object> dept = db.byId("departments", u.get("departmentId"));
        Map<String, Object> company = db.byId("companies", u.get("companyId"));
        return map("id", u.get("id"), "profileId", u.get("id"), "firstName", u.get("firstName"), "lastName", u.get("lastName"),
                "profile", map("photo", u.get("photo")), "department", map("department_name", dept == null ? "" : dept.get("name")),
                "company", map("company_name", company == null ? "" : company.get("name")));
    }

    /** Likes of a post (commentId 0) or of one of its comments, as WallHomePojo.like reads them. */
    static List<Object> likes(Store db, Object postId, Object commentId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : db.where("wall_likes", x -> Store.eq(x.get("post_id"), postId) && Store.eq(x.get("comment_id"), commentId))) {
            out.add(map("id", l.get("id"), "user_id", l.get("user_id"), "is_like", l.get("is_like")));
        }
        return out;
    }

    /** Sets (value 1..6) or withdraws (0) the user's like; true when the user had none before. */
    static boolean like(Store db, int userId, Object postId, Object commentId, int value) {
        Map<String, Object> mine = db.where("wall_likes", x -> Store.eq(x.get("post_id"), postId) && Store.eq(x.get("comment_id"), commentId)
                && Store.eq(x.get("user_id"), userId)).stream().findFirst().orElse(null);
        if (value == 0) {
            if (mine != null) db.delete("wall_likes", mine.get("id"));
        } else if (mine != null) {
            mine.put("is_like", value);
        } else {
            db.insert("wall_likes", map("post_id", num(postId), "comment_id", num(commentId), "user_id", userId, "is_like", value));
        }
        return mine == null && value != 0;
    }

    /** A comment with its replies, as WallHomePojo.Comment reads it. */
    static Map<String, Object> comment(Store db, Map<String, Object> c, Map<String, Object> u) {
        List<Object> children = new ArrayList<>();
        for (Map<String, Object> child : db.where("wall_comments", x -> Store.eq(x.get("parent_id"), c.get("id")))) {
            children.add(comment(db, child, u));
        }
        List<Object> files = new ArrayList<>();
        for (Object f : (List<?>) c.get("attachments")) files.add(map("attachmentUrl", f));
        return map("id", c.get("id"), "postId", c.get("post_id"), "parentId", c.get("parent_id"), "commentUserId", c.get("user_id"),
                "comment", c.get("comment"), "createdAt", c.get("created_at"),
                "reported_comment_by_me", reported(db, num(u.get("id")), "wall_comment", c.get("post_id"), c.get("id")),
                "postedBy", postedBy(db, c.get("user_id")), "likes", likes(db, c.get("post_id"), c.get("id")),
                "children", children, "attachments", files);
    }

    static Map<String, Object> share(Store db, Map<String, Object> sh) {
        Map<String, Object> g = group(db, sh.get("group_id"));
        return map("id", sh.get("id"), "user_id", sh.get("user_id"), "group_id", sh.get("group_id"), "post_id", sh.get("post_id"),
                "post_type", sh.get("post_type"), "group_in", g == null ? map("id", sh.get("group_id"), "group_id", sh.get("group_id"),
                        "groupName", "", "groupMember", "") : groupOut(db, g));
    }

    /** A page as pagePojo.Page reads it (null for no page). */
    static Map<String, Object> page(Store db, Map<String, Object> pg) {
        if (pg == null) return null;
        Object id = pg.get("id");
        List<Object> image = new ArrayList<>();
        if (pg.get("image") != null && !str(pg.get("image")).isEmpty()) image.add(map("attachmentUrl", pg.get("image")));
        List<Object> likes = new ArrayList<>();
        for (Map<String, Object> l : db.where("page_likes", x -> Store.eq(x.get("page_id"), id))) {
            likes.add(map("id", l.get("id"), "isLike", l.get("isLike"), "userId", l.get("userId")));
        }
        List<Object> subscribers = new ArrayList<>();
        for (Map<String, Object> x : db.where("page_subscribers", x -> Store.eq(x.get("page_id"), id))) {
            subscribers.add(map("id", x.get("id"), "isSubscribe", x.get("isSubscribe"), "userId", x.get("userId")));
        }
        int posts = db.where("wall_posts", p -> "page_post".equals(p.get("postType")) && Store.eq(p.get("page_id"), id)).size();
        return map("id", id, "pageName", str(pg.get("pageName")), "pageDescription", str(pg.get("pageDescription")),
                "page_post_count", posts, "attachmentExternal", image, "likes", likes, "subscribers", subscribers);
    }

    /** A post as WallHomePojo.wallData reads it, for the user u (their like, vote, flags and shares). */
    static Map<String, Object> post(Store db, Map<String, Object> p, Map<String, Object> u) {
        int me = num(u.get("id"));
        Object id = p.get("id");
        Map<String, Object> source = p.get("shared_from") == null ? p : db.byId("wall_posts", p.get("shared_from"));
        if (source == null) source = p;
        Object sourceId = source.get("id");
        Map<String, Object> g = group(db, p.get("group_id"));
        List<Object> likes = likes(db, id, 0);
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> c : db.where("wall_comments", x -> Store.eq(x.get("post_id"), id) && num(x.get("parent_id")) == 0)) {
            comments.add(comment(db, c, u));
        }
        Map<String, Object> out = map("id", id, "userId", p.get("user_id"), "postType", p.get("postType"), "group_id", p.get("group_id"),
                "group_name", g == null ? "" : g.get("groupName"), "textPost", str(source.get("textPost")),
                "description", str(source.get("description")), "permalink", str(source.get("permalink")),
                "attachment_url", str(p.get("attachment_url")), "meta_title", str(p.get("meta_title")),
                "meta_site_name", str(p.get("meta_site_name")), "meta_image", str(p.get("meta_image")), "createdAt", p.get("created_at"),
                "anniversary_year_diff", num(p.get("anniversary_year_diff")), "likesCount", likes.size(),
                "commentCount", db.where("wall_comments", x -> Store.eq(x.get("post_id"), id)).size(), "reactCount", likes.size(),
                "save_post", flag(db, me, id, "SAVE_POST"), "hide_post", flag(db, me, id, "HIDE_POST"),
                "turn_off_notification", flag(db, me, id, "TURN_OFF_NOTIFY"), "reported_post_by_me", reported(db, me, "wall_post", id, 0),
                "postedBy", postedBy(db, p.get("user_id")), "page", page(db, db.byId("pages", source.get("page_id"))),
                "poll", null, "myAnswer", null, "options", new ArrayList<>(), "event", null,
                "event_attachments", attachments(db, id, "event"), "wallattachments", attachments(db, sourceId, "post"),
                "likes", likes, "comments", comments,
                "shared_by_me", db.where("wall_shares", x -> Store.eq(x.get("post_id"), id) && Store.eq(x.get("user_id"), me))
                        .stream().map(x -> share(db, x)).collect(Collectors.toList()),
                "shared_post", db.where("wall_shares", x -> Store.eq(x.get("post_id"), id)).stream().map(x -> share(db, x)).collect(Collectors.toList()));
        Map<String, Object> poll = db.where("wall_polls", x -> Store.eq(x.get("post_id"), id)).stream().findFirst().orElse(null);
        if (poll != null) {
            out.put("poll", map("id", poll.get("id"), "pollQuestion", poll.get("pollQuestion"), "pollStartdate", poll.get("pollStartdate"),
                    "pollEnddate", poll.get("pollEnddate")));
            List<Object> options = new ArrayList<>();
            for (Map<String, Object> o : db.where("wall_poll_options", x -> Store.eq(x.get("pollId"), poll.get("id")))) {
                options.add(map("id", o.get("id"), "pollId", o.get("pollId"), "pollOption", o.get("pollOption"),
                        "count", db.where("wall_poll_votes", v -> Store.eq(v.get("option_id"), o.get("id"))).size()));
            }
            out.put("options", options);
            db.where("wall_poll_votes", v -> Store.eq(v.get("poll_id"), poll.get("id")) && Store.eq(v.get("user_id"), me))
                    .stream().findFirst().ifPresent(v -> out.put("myAnswer", map("answer_option", v.get("option_id"))));
        }
        db.where("wall_events", x -> Store.eq(x.get("post_id"), id)).stream().findFirst().ifPresent(e -> out.put("event",
                map("eventId", e.get("id"), "eventTitle", e.get("eventTitle"), "eventDescription", e.get("eventDescription"),
                        "eventStartdate", e.get("eventStartdate"), "eventEnddate", e.get("eventEnddate"), "eventLocation", e.get("eventLocation"))));
        return out;
    }

    /** The last post id the user has seen for a counter type of the wall (wall_reads). */
    static int lastRead(Store db, int userId, String type) {
        return db.where("wall_reads", x -> Store.eq(x.get("user_id"), userId) && type.equals(x.get("type")))
                .stream().findFirst().map(x -> num(x.get("last_id"))).orElse(0);
    }

    static int unreadAlerts(Store db, int userId) {
        return db.where("wall_notifications", n -> Store.eq(n.get("user_id"), userId) && num(n.get("isRead")) != 1).size();
    }

    /** One page of posts as WallHomePojo, with the user's rights and unread counters. */
    static Map<String, Object> wallReply(Store db, Map<String, Object> u, List<Map<String, Object>> rows, int page) {
        int me = num(u.get("id"));
        List<Map<String, Object>> all = visiblePosts(db, u, null);
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> p : Store.page(rows, page, PAGE_SIZE)) data.add(post(db, p, u));
        return ok("Wall posts", "is_comment", can(db, u, "comments/wall/add") ? 1 : 0, "is_post", can(db, u, "posts/wall/add") ? 1 : 0,
                "count", rows.size(), "wall_count", unreadAlerts(db, me),
                "new_post_count", unseen(all, me, lastRead(db, me, "new_post_count"), null),
                "new_page_unread_count", unseen(all, me, lastRead(db, me, "new_page_unread_count"), true),
                "new_wall_unread_count", unseen(all, me, lastRead(db, me, "new_wall_unread_count"), false), "data", data);
    }

    private static int unseen(List<Map<String, Object>> posts, int me, int lastId, Boolean pagePosts) {
        return (int) posts.stream().filter(p -> num(p.get("id")) > lastId && num(p.get("user_id")) != me
                && (pagePosts == null || isPagePost(p) == pagePosts)).count();
    }

    /** An alert for the post's (or comment's) writer about what the user did, unless they did it themselves or muted the post. */
    static void alert(Store db, Object to, Map<String, Object> from, Map<String, Object> post, String alertType, String what) {
        if (to == null || Store.eq(to, from.get("id")) || db.byId("users", to) == null) return;
        if (flag(db, num(to), post.get("id"), "TURN_OFF_NOTIFY") == 1) return;
        db.insert("wall_notifications", map("user_id", num(to), "sentBy", from.get("id"), "typeId", post.get("id"), "alertType", alertType,
                "message", "<b>" + name(from) + "</b> " + what, "isRead", 0, "postId", post.get("id"), "mention", 0,
                "folder_name", "", "created_at", Store.now()));
    }

    /** Deletes a post and everything hanging on it, shares of it included. */
    static void deletePost(Store db, Object id) {
        for (Map<String, Object> copy : db.where("wall_posts", p -> Store.eq(p.get("shared_from"), id))) deletePost(db, copy.get("id"));
        for (Map<String, Object> poll : db.where("wall_polls", x -> Store.eq(x.get("post_id"), id))) {
            for (Map<String, Object> o : db.where("wall_poll_options", x -> Store.eq(x.get("pollId"), poll.get("id")))) {
                db.delete("wall_poll_options", o.get("id"));
            }
        }
        for (String t : new String[]{"wall_attachments", "wall_polls", "wall_poll_votes", "wall_events", "wall_likes", "wall_comments",
                "wall_post_meta", "wall_shares", "wall_reports", "wall_notifications"}) {
            List<Map<String, Object>> rows = db.where(t, x -> Store.eq(x.get("post_id"), id) || Store.eq(x.get("share_post_id"), id)
                    || t.equals("wall_notifications") && Store.eq(x.get("postId"), id));
            for (Map<String, Object> x : rows) db.delete(t, x.get("id"));
        }
        db.delete("wall_posts", id);
    }
}
