/* Stand-in server: one wall post with its comments, comments and replies, comment likes, reports (see WallRoutes). */
package zenlevel.standin;

import static zenlevel.standin.StandInServer.ok;
import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.WallRoutes.alert;
import static zenlevel.standin.WallRoutes.can;
import static zenlevel.standin.WallRoutes.num;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WallRoutesComments {
    private WallRoutesComments() {
    }

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("GET", "wall/post/single/{postid}/{user_id}/{token}", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> p = visiblePost(db, r.p("postid"), me);
            return ok("Post", "is_comment", can(db, me, "comments/wall/add") ? 1 : 0, "data", WallRoutes.post(db, p, me));
        });
        // One endpoint for a comment (parent_comment_id 0), a reply (parent_comment_id = the comment) and an edit
        // (comment_id = the comment); files file1..N are added to the comment.
        s.route("POST", "wall/post/comment", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> p = visiblePost(db, r.p("post_id"), me);
            String text = r.any("", "comment").trim();
            int commentId = r.i("comment_id", 0);
            if (commentId != 0) {
                Map<String, Object> c = db.need("wall_comments", commentId, "This comment is no longer available");
                WallRoutes.owner(c, me, "You can edit only your own comments");
                List<Object> files = saveFiles(db, r, (List<?>) c.get("attachments"));
                if (text.isEmpty() && files.isEmpty()) throw new StandInServer.Refused("Please type your comment");
                c.put("comment", text);
                c.put("attachments", files);
                return ok("Comment updated successfully", "comment_id", commentId);
            }
            if (text.isEmpty() && r.files.isEmpty()) throw new StandInServer.Refused("Please type your comment");
            int parentId = r.i("parent_comment_id", 0);
            Map<String, Object> parent = parentId == 0 ? null : db.need("wall_comments", parentId, "This comment is no longer available");
            Map<String, Object> c = db.insert("wall_comments", map("post_id", p.get("id"), "parent_id", parentId, "user_id", me.get("id"),
                    "comment", text, "attachments", saveFiles(db, r, new ArrayList<>()), "created_at", Store.now()));
            if (parent != null) alert(db, parent.get("user_id"), me, p, "W3", "replied to your comment");
            if (parent == null || !Store.eq(parent.get("user_id"), p.get("user_id"))) alert(db, p.get("user_id"), me, p, "W2", "commented on your post");
            return ok("Comment added successfully", "comment_id", c.get("id"));
        });
        s.route("POST", "wall/post/comment/like", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> c = db.need("wall_comments", r.p("comment_id"), "This comment is no longer available");
            Map<String, Object> p = db.need("wall_posts", c.get("post_id"), "This post is no longer available");
            int value = r.i("user_like", 1);
            if (WallRoutes.like(db, num(me.get("id")), p.get("id"), c.get("id"), value)) alert(db, c.get("user_id"), me, p, "W3", "liked your comment");
            return ok(value == 0 ? "Comment unliked" : "Comment liked");
        });
        s.route("POST", "wall/post/comment/delete", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> c = db.need("wall_comments", r.p("comment_id"), "This comment is no longer available");
            Map<String, Object> p = db.byId("wall_posts", c.get("post_id"));
            if (!Store.eq(c.get("user_id"), me.get("id")) && !(p != null && Store.eq(p.get("user_id"), me.get("id")))
                    && !can(db, me, "comments/wall/delete")) {
                throw new StandInServer.Refused("You don't have permission to delete this comment");
            }
            deleteComment(db, c.get("id"));
            return ok("Comment deleted successfully");
        });
        s.route("GET", "wall/post/comment/reply/get/{commentid}/{user_id}/{token}", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> parent = db.need("wall_comments", r.p("commentid"), "This comment is no longer available");
            List<Object> replies = new ArrayList<>();
            for (Map<String, Object> c : db.where("wall_comments", x -> Store.eq(x.get("parent_id"), parent.get("id")))) {
                replies.add(WallRoutes.comment(db, c, me));
            }
            return ok("Replies", "data", replies);
        });
        // type_name "wall_post" or "wall_comment" (then comment_id); a second report of the same thing is not stored again
        s.route("POST", "wall/user/report", r -> {
            Map<String, Object> me = r.user();
            String type = r.any("wall_post", "type_name");
            Map<String, Object> p = db.need("wall_posts", r.p("post_id"), "This post is no longer available");
            int commentId = type.equals("wall_comment") ? num(db.need("wall_comments", r.p("comment_id"), "This comment is no longer available").get("id")) : 0;
            if (WallRoutes.reported(db, num(me.get("id")), type, p.get("id"), commentId) == 0) {
                db.insert("wall_reports", map("type_name", type, "post_id", p.get("id"), "comment_id", commentId, "reported_by", me.get("id"),
                        "reported_to", num(r.p("reported_to")), "reason", r.any("", "reason"), "created_at", Store.now()));
            }
            return ok(type.equals("wall_comment") ? "Comment reported successfully" : "Post reported successfully", "data", new ArrayList<>());
        });
    }

    private static Map<String, Object> visiblePost(Store db, String id, Map<String, Object> me) {
        Map<String, Object> p = db.byId("wall_posts", id);
        if (p == null || !WallRoutes.visible(db, p, me)) throw new StandInServer.Refused("This post is no longer available");
        return p;
    }

    /** The file names kept so far plus the request's uploads (file1..N), stored as wall files. */
    private static List<Object> saveFiles(Store db, Req r, List<?> kept) {
        List<Object> names = new ArrayList<>(kept);
        r.files.values().forEach(f -> names.add(db.saveFile("wall", f)));
        return names;
    }

    private static void deleteComment(Store db, Object id) {
        for (Map<String, Object> child : db.where("wall_comments", x -> Store.eq(x.get("parent_id"), id))) deleteComment(db, child.get("id"));
        for (String t : new String[]{"wall_likes", "wall_reports"}) {
            for (Map<String, Object> x : db.where(t, x -> Store.eq(x.get("comment_id"), id))) db.delete(t, x.get("id"));
        }
        db.delete("wall_comments", id);
    }
}
