/* Stand-in server: the wall feed, groups, posts, link previews, polls, events and post actions (see WallRoutes). */
package zenlevel.standin;

import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;
import static zenlevel.standin.WallRoutes.alert;
import static zenlevel.standin.WallRoutes.can;
import static zenlevel.standin.WallRoutes.flag;
import static zenlevel.standin.WallRoutes.group;
import static zenlevel.standin.WallRoutes.num;
import static zenlevel.standin.WallRoutes.owner;
import static zenlevel.standin.WallRoutes.str;

import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

final class WallRoutesPosts {
    private WallRoutesPosts() {
    }

    static void register(StandInServer s) {
        Store db = s.store;
        // wall/get serves both the feed (page, sort_by, group_id, savedpost, post_type "company" | "pages" | "")
        // and the week data kept for offline use (is_offline=1: the posts of the last 7 days).
        s.route("GET", "wall/get/{user_id}/{token}", r -> {
            Map<String, Object> me = r.user();
            WallRoutesPages.wishPosts(db);
            String groupId = r.any("", "group_id");
            String type = r.any("", "post_type");
            boolean saved = "1".equals(r.p("savedpost"));
            String since = "1".equals(r.p("is_offline"))
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000)) : "";
            List<Map<String, Object>> rows = WallRoutes.visiblePosts(db, me, r.p("sort_by")).stream()
                    .filter(p -> groupId.isEmpty() || Store.eq(p.get("group_id"), groupId))
                    .filter(p -> !type.equals("company") || !WallRoutes.isPagePost(p))
                    .filter(p -> !type.equals("pages") || WallRoutes.isPagePost(p))
                    .filter(p -> !saved || flag(db, num(me.get("id")), p.get("id"), "SAVE_POST") == 1)
                    .filter(p -> str(p.get("created_at")).compareTo(since) >= 0)
                    .collect(Collectors.toList());
            return WallRoutes.wallReply(db, me, rows, r.i("page", 1));
        });
        s.route("GET", "wall/group/get/{userid}/{token}", r -> {
            Map<String, Object> me = r.user();
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> g : WallRoutes.groups(db)) {
                if (WallRoutes.member(g, me)) groups.add(WallRoutes.groupOut(db, g));
            }
            return ok("Groups", "groups", groups);
        });
        // type: "new_wall_unread_count", "new_page_unread_count" or "new_post_count"; the posts there now count as seen
        s.route("GET", "wall/user/mark_read/{userid}/{token}", r -> {
            Map<String, Object> me = r.user();
            String type = r.required("type", "Please give the type to mark read");
            int last = db.where("wall_posts", p -> true).stream().mapToInt(p -> num(p.get("id"))).max().orElse(0);
            Map<String, Object> read = db.where("wall_reads", x -> Store.eq(x.get("user_id"), me.get("id")) && type.equals(x.get("type")))
                    .stream().findFirst().orElseGet(() -> db.insert("wall_reads", map("user_id", me.get("id"), "type", type, "last_id", 0)));
            read.put("last_id", last);
            return ok("Marked as read");
        });

        s.route("POST", "wall/create/post", r -> {
            Map<String, Object> me = r.user();
            String text = r.any("", "text_status");
            if (text.trim().isEmpty() && r.files.isEmpty()) throw new StandInServer.Refused("Please add what is in your mind");
            Map<String, Object> g = needGroup(db, r.p("group_id"));
            Map<String, Object> p = WallRoutes.newPost(me, "text_status", g.get("id"));
            setText(p, text);
            db.insert("wall_posts", p);
            r.files.values().forEach(f -> WallRoutes.attach(db, p.get("id"), "post", f));
            return ok("Post added successfully", "post_id", p.get("id"));
        });
        // attachments_ids: the ids of the post's attachments that stay (absent = none stay); file1..N are added
        s.route("POST", "wall/post/update", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> p = db.need("wall_posts", r.p("post_id"), "This post is no longer available");
            owner(p, me, "You can edit only your own posts");
            String text = r.any("", "text_status");
            List<String> keep = Arrays.asList(r.any("", "attachments_ids").split("\\s*,\\s*"));
            List<Map<String, Object>> drop = db.where("wall_attachments", a -> Store.eq(a.get("post_id"), p.get("id"))
                    && "post".equals(a.get("kind")) && !keep.contains(str(a.get("id"))));
            int left = WallRoutes.attachments(db, p.get("id"), "post").size() - drop.size() + r.files.size();
            if (text.trim().isEmpty() && left == 0) throw new StandInServer.Refused("Please add what is in your mind");
            Map<String, Object> g = needGroup(db, r.p("group_id"));
            drop.forEach(a -> db.delete("wall_attachments", a.get("id")));
            r.files.values().forEach(f -> WallRoutes.attach(db, p.get("id"), "post", f));
            setText(p, text);
            p.put("group_id", g.get("id"));
            p.put("updated_at", Store.now());
            return ok("Post updated successfully", "post_id", p.get("id"));
        });
        // A preview made from the link's own text (nothing is fetched): its last path part as title, its host as description.
        s.route("POST", "wall/og/{user_id}/{token}", r -> {
            r.user();
            String url = r.required("url", "Please add the link").trim();
            return ok("Link details", "data", map("title", linkTitle(url), "description", siteName(url), "image", ""));
        });

        s.route("POST", "wall/create/poll", r -> {
            Map<String, Object> me = r.user();
            String question = pollQuestion(r);
            Map<String, Object> g = needGroup(db, r.p("group_id"));
            List<String[]> options = pollOptions(r);
            if (options.size() < 2) throw new StandInServer.Refused("Please fill all options");
            String end = pollDate(r.required("poll_enddate", "Please select End date"), "23:59:59");
            Map<String, Object> p = WallRoutes.newPost(me, "poll", g.get("id"));
            p.put("textPost", question);
            db.insert("wall_posts", p);
            Map<String, Object> poll = db.insert("wall_polls", map("post_id", p.get("id"), "pollQuestion", question,
                    "pollStartdate", pollDate(r.any(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), "poll_startdate"), "00:00:00"),
                    "pollEnddate", end));
            for (String[] o : options) db.insert("wall_poll_options", map("pollId", poll.get("id"), "pollOption", o[0]));
            return ok("Poll added successfully", "post_id", p.get("id"));
        });
        // poll_option[i] is "text" for a new option or "text^::^id" for a kept one; deleted_options_ids lists removed ids
        s.route("POST", "wall/poll/update", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> p = db.need("wall_posts", r.p("post_id"), "This post is no longer available");
            owner(p, me, "You can edit only your own posts");
            Map<String, Object> poll = db.where("wall_polls", x -> Store.eq(x.get("post_id"), p.get("id")) && Store.eq(x.get("id"), r.p("poll_id")))
                    .stream().findFirst().orElseThrow(() -> new StandInServer.Refused("This poll is no longer available"));
            String question = pollQuestion(r);
            Map<String, Object> g = needGroup(db, r.p("group_id"));
            String end = pollDate(r.required("poll_enddate", "Please select End date"), "23:59:59");
            for (String id : r.any("", "deleted_options_ids").trim().split("[\\s,]+")) {
                if (id.isEmpty()) continue;
                db.delete("wall_poll_options", id);
                for (Map<String, Object> v : db.where("wall_poll_votes", v -> Store.eq(v.get("option_id"), id))) db.delete("wall_poll_votes", v.get("id"));
            }
            for (String[] o : pollOptions(r)) {
                Map<String, Object> old = o.length > 1 ? db.byId("wall_poll_options", o[1]) : null;
                if (old != null && Store.eq(old.get("pollId"), poll.get("id"))) old.put("pollOption", o[0]);
                else db.insert("wall_poll_options", map("pollId", poll.get("id"), "pollOption", o[0]));
            }
            poll.put("pollQuestion", question);
            poll.put("pollEnddate", end);
            p.put("textPost", question);
            p.put("group_id", g.get("id"));
            p.put("updated_at", Store.now());
            return ok("Poll updated successfully", "post_id", p.get("id"));
        });
        // A vote replaces the user's earlier vote on the poll.
        s.route("GET", "wall/poll/answer/{postid}/{pollid}/{optid}/{user_id}/{token}", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> p = db.need("wall_posts", r.p("postid"), "This post is no longer available");
            Map<String, Object> poll = db.byId("wall_polls", r.p("pollid"));
            if (poll == null || !Store.eq(poll.get("post_id"), p.get("id"))) throw new StandInServer.Refused("This poll is no longer available");
            Map<String, Object> option = db.byId("wall_poll_options", r.p("optid"));
            if (option == null || !Store.eq(option.get("pollId"), poll.get("id"))) throw new StandInServer.Refused("This option is no longer available");
            if (Store.now().compareTo(str(poll.get("pollEnddate"))) > 0) throw new StandInServer.Refused("This poll has ended");
            Map<String, Object> vote = db.where("wall_poll_votes", v -> Store.eq(v.get("poll_id"), poll.get("id")) && Store.eq(v.get("user_id"), me.get("id")))
                    .stream().findFirst().orElse(null);
            if (vote == null) {
                db.insert("wall_poll_votes", map("post_id", p.get("id"), "poll_id", poll.get("id"), "option_id", option.get("id"), "user_id", me.get("id")));
                alert(db, p.get("user_id"), me, p, "W4", "voted on your poll");
            } else {
                vote.put("option_id", option.get("id"));
            }
            return ok("Vote saved");
        });

        s.route("POST", "wall/create/event", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> g = needGroup(db, r.p("eventgroup_id"));
            Map<String, Object> p = WallRoutes.newPost(me, "event", g.get("id"));
            Map<String, Object> e = map("post_id", null);
            setEvent(r, p, e);
            db.insert("wall_posts", p);
            e.put("post_id", p.get("id"));
            db.insert("wall_events", e);
            Req.Upload file = r.files.get("event_file");
            if (file != null) WallRoutes.attach(db, p.get("id"), "event", file);
            return ok("Event added successfully", "post_id", p.get("id"));
        });
        // event_file replaces the event's picture; attachment_delete_id (sent empty) removes it
        s.route("POST", "wall/event/update", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> p = db.need("wall_posts", r.p("post_id"), "This post is no longer available");
            owner(p, me, "You can edit only your own posts");
            Map<String, Object> e = db.where("wall_events", x -> Store.eq(x.get("post_id"), p.get("id")) && Store.eq(x.get("id"), r.p("event_id")))
                    .stream().findFirst().orElseThrow(() -> new StandInServer.Refused("This event is no longer available"));
            Map<String, Object> g = needGroup(db, r.p("eventgroup_id"));
            setEvent(r, p, e);
            p.put("group_id", g.get("id"));
            p.put("updated_at", Store.now());
            Req.Upload file = r.files.get("event_file");
            if (file != null || r.p("attachment_delete_id") != null) {
                for (Map<String, Object> a : db.where("wall_attachments", a -> Store.eq(a.get("post_id"), p.get("id")) && "event".equals(a.get("kind")))) {
                    db.delete("wall_attachments", a.get("id"));
                }
            }
            if (file != null) WallRoutes.attach(db, p.get("id"), "event", file);
            return ok("Event updated successfully", "post_id", p.get("id"));
        });

        // user_like: 1 Like, 2 Love, 3 Haha, 4 Wow, 5 Sad, 6 Angry; 0 withdraws
        s.route("POST", "wall/post/like", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> p = db.need("wall_posts", r.p("post_id"), "This post is no longer available");
            int value = r.i("user_like", 1);
            if (WallRoutes.like(db, num(me.get("id")), p.get("id"), 0, value)) alert(db, p.get("user_id"), me, p, "W1", "reacted to your post");
            return ok(value == 0 ? "Post unliked" : "Post liked");
        });
        // key: SAVE_POST, HIDE_POST or TURN_OFF_NOTIFY (mute: no alerts about the post for this user); value 0 or 1
        s.route("POST", "wall/post/savemeta", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> p = db.need("wall_posts", r.p("post_id"), "This post is no longer available");
            String key = r.required("key", "Please give the setting to change");
            int value = r.i("value", 1);
            Map<String, Object> m = db.where("wall_post_meta", x -> Store.eq(x.get("user_id"), me.get("id")) && Store.eq(x.get("post_id"), p.get("id"))
                    && key.equals(x.get("key"))).stream().findFirst()
                    .orElseGet(() -> db.insert("wall_post_meta", map("user_id", me.get("id"), "post_id", p.get("id"), "key", key, "value", 0)));
            m.put("value", value);
            switch (key) {
                case "SAVE_POST":
                    return ok(value == 1 ? "Post saved" : "Post removed from saved posts");
                case "HIDE_POST":
                    return ok(value == 1 ? "Post hidden" : "Post shown");
                case "TURN_OFF_NOTIFY":
                    return ok(value == 1 ? "Notifications turned off for this post" : "Notifications turned on for this post");
                default:
                    return ok("Saved");
            }
        });
        // Shares a page post into a group: a "share" post there that shows the page post.
        s.route("POST", "wall/post/share", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> p = db.need("wall_posts", r.p("post_id"), "This post is no longer available");
            if (!"page_post".equals(p.get("postType"))) throw new StandInServer.Refused("Only page posts can be shared");
            Map<String, Object> g = needGroup(db, r.p("group_id"));
            Map<String, Object> copy = WallRoutes.newPost(me, "share", g.get("id"));
            copy.put("shared_from", p.get("id"));
            db.insert("wall_posts", copy);
            db.insert("wall_shares", map("user_id", me.get("id"), "group_id", g.get("id"), "post_id", p.get("id"),
                    "post_type", p.get("postType"), "share_post_id", copy.get("id")));
            alert(db, p.get("user_id"), me, p, "W5", "shared your post");
            return ok("Post shared successfully in " + g.get("groupName"));
        });
        s.route("POST", "wall/post/delete", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> p = db.need("wall_posts", r.p("post_id"), "This post is no longer available");
            if (!Store.eq(p.get("user_id"), me.get("id")) && !can(db, me, "posts/wall/delete")) {
                throw new StandInServer.Refused("You don't have permission to delete this post");
            }
            WallRoutes.deletePost(db, p.get("id"));
            return ok("Post deleted successfully");
        });
    }

    private static Map<String, Object> needGroup(Store db, String id) {
        Map<String, Object> g = id == null ? null : group(db, id);
        if (g == null) throw new StandInServer.Refused("Please select a group");
        return g;
    }

    /** Sets the post's text; a text that is only a link makes a "wall_link" post with a preview made from the link. */
    private static void setText(Map<String, Object> p, String text) {
        String t = text.trim();
        boolean link = t.matches("(?i)https?://\\S+");
        p.put("postType", link ? "wall_link" : "text_status");
        p.put("textPost", text);
        p.put("attachment_url", link ? t : "");
        p.put("meta_title", link ? linkTitle(t) : "");
        p.put("meta_site_name", link ? siteName(t) : "");
        p.put("meta_image", "");
    }

    private static String siteName(String url) {
        try {
            String host = URI.create(url).getHost();
            return host == null ? url : host.replaceFirst("^www\\.", "");
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    /** "https://x.org/news/big-day.html" gives "Big day"; a bare host gives the host. */
    private static String linkTitle(String url) {
        String path;
        try {
            path = URI.create(url).getPath();
        } catch (IllegalArgumentException e) {
            path = "";
        }
        String last = path == null ? "" : path.replaceAll("/+$", "");
        last = last.substring(last.lastIndexOf('/') + 1).replaceFirst("\\.\\w+$", "").replaceAll("[-_+]+", " ").trim();
        if (last.isEmpty()) return siteName(url);
        return Character.toUpperCase(last.charAt(0)) + last.substring(1);
    }

    private static String pollQuestion(Req r) {
        String q = r.any("", "text_status").trim();
        if (q.isEmpty()) throw new StandInServer.Refused("Please add what is in your mind");
        return q;
    }

    /** The poll_option[i] values in order, blanks left out: {text} or {text, id} for "text^::^id". */
    private static List<String[]> pollOptions(Req r) {
        Map<Integer, String> byIndex = new TreeMap<>();
        r.all().forEach((k, v) -> {
            if (k.matches("poll_option\\[\\d+\\]")) byIndex.put(Integer.parseInt(k.replaceAll("\\D", "")), v);
        });
        List<String[]> out = new ArrayList<>();
        for (String v : byIndex.values()) {
            String[] parts = v.split("\\^::\\^", 2);
            if (!parts[0].trim().isEmpty()) out.add(parts.length > 1 ? new String[]{parts[0].trim(), parts[1].trim()} : new String[]{parts[0].trim()});
        }
        return out;
    }

    /** dd-MM-yyyy (as the app sends poll dates) to "yyyy-MM-dd" + time. */
    private static String pollDate(String dmy, String time) {
        SimpleDateFormat in = new SimpleDateFormat("dd-MM-yyyy");
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(dmy.trim())) + " " + time;
        } catch (ParseException e) {
            throw new StandInServer.Refused("Please select a valid date");
        }
    }

    /** Fills an event post and its wall_events record from the form (dates yyyy-MM-dd, times HH:mm). */
    private static void setEvent(Req r, Map<String, Object> p, Map<String, Object> e) {
        String title = r.any("", "event_title").trim();
        if (title.isEmpty()) throw new StandInServer.Refused("Please fill the title");
        String startDate = r.required("event_startdate", "Please Select start date").trim();
        String endDate = r.any(startDate, "event_end_date").trim();
        boolean allDay = "1".equals(r.p("event_isallday"));
        String start = startDate + " " + (allDay ? "00:00" : r.any("00:00", "event_starttime").trim()) + ":00";
        String end = endDate + " " + (allDay ? "00:00" : r.any("00:00", "event_endtime").trim()) + ":00";
        if (end.compareTo(start) < 0) throw new StandInServer.Refused("Start date should be smaller than end date");
        String description = r.any("", "event_description");
        p.put("textPost", title);
        p.put("description", description);
        e.put("eventTitle", title);
        e.put("eventDescription", description);
        e.put("eventStartdate", start);
        e.put("eventEnddate", end);
        e.put("eventLocation", r.any("", "event_location").trim());
        e.put("isAllDay", allDay ? 1 : 0);
    }
}
