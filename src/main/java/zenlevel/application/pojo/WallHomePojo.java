/*
 * Holds one page of the wall: a status and message, page-level flags and counters, and a list of
 * wallData posts. One wallData carries the fields of every post type at once, with nested classes
 * for the poll, its options and the user's vote, the event, two kinds of attachment, reactions, a
 * comment tree and shares. wallData and every nested class declared here implement Serializable,
 * since serializing a post also writes each object its fields refer to. Setters exist only for
 * values changed on the loaded post: counts, the vote, reactions, the saved, hidden, notification
 * and reported flags, attachment titles and URLs, and shares.
 */
package zenlevel.application.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of wall posts with the counters shown around the wall. status 200 is success, 300 an
 * expired session.
 */
public class WallHomePojo {

    /**
     * Primitive ints here read as 0 when never set, so a missing status matches neither 200 nor
     * 300.
     */
    private int status;
    private String message;
    private int is_comment;
    private int is_post;
    private int count;
    private int wall_count;
    private int new_post_count;
    private int new_page_unread_count;
    private int new_wall_unread_count;
    /**
     * data is null, not empty, when it was never set.
     */
    private List<wallData> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public int getIs_post() {
        return is_post;
    }

    public int getCount() {
        return count;
    }

    public int getWall_count() {
        return wall_count;
    }

    public int getNew_post_count() {
        return new_post_count;
    }

    public int getNew_page_unread_count() {
        return new_page_unread_count;
    }

    public int getNew_wall_unread_count() {
        return new_wall_unread_count;
    }

    public List<wallData> getData() {
        return data;
    }

    /**
     * One wall post. postType picks what is filled: "text_status", "poll", "event", "a_wish",
     * "b_wish", "page_post", "share" or "wall_link". It travels in Intents and is cached as JSON.
     */
    public static class wallData implements Serializable {

        /**
         * The id is a boxed Integer, so compare ids with equals or intValue(). Using == on two
         * Integer objects only matches by value within the cached range from -128 to 127.
         */
        private Integer id;
        private int userId;
        private String postType;
        private int group_id;
        private String group_name;
        private String textPost;
        private String description;
        private String permalink;
        private String attachment_url;
        private String meta_title;
        private String meta_site_name;
        private String meta_image;
        /**
         * createdAt is a string kept as received, and any date parsing happens where it is read.
         */
        private String createdAt;
        private int anniversary_year_diff;
        /**
         * likesCount and reactCount are separate counters, each changed only through its own
         * setter. commentCount has no setter and stays as loaded.
         */
        private int likesCount;
        private int commentCount;
        private int reactCount;
        /**
         * These four flags are boxed and may be null, and unboxing a null flag to int throws
         * NullPointerException.
         */
        private Integer save_post;
        private Integer hide_post;
        private Integer turn_off_notification;
        private Integer reported_post_by_me;
        private PostedBy_ postedBy;
        private pagePojo.Page page;
        private Poll poll;
        /**
         * setMyAnswer swaps the whole vote object, while MyAnswer.setAnswer_option changes it in
         * place. An in-place change is seen by every holder of the same object.
         */
        private MyAnswer myAnswer;
        /**
         * Each Option keeps its own count, so a vote can be shown by calling setCount on the
         * chosen option without touching the Poll.
         */
        private List<Option> options;
        private Event event;
        /**
         * Event files and post files arrive in two separate lists of the same WallAttachment type.
         */
        private List<WallAttachment> event_attachments;
        private List<WallAttachment> wallattachments;
        private List<like> likes;
        /**
         * Only top-level comments are listed here, and replies hang from each Comment's children
         * list.
         */
        private List<Comment> comments;
        /**
         * shared_by_me and shared_post use the same share class but are kept as separate lists.
         */
        private List<shared_by_me> shared_by_me;
        private List<shared_by_me> shared_post;

        public Integer getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getPostType() {
            return postType;
        }

        public int getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getTextPost() {
            return textPost;
        }

        public String getDescription() {
            return description;
        }

        public String getPermalink() {
            return permalink;
        }

        public String getAttachment_url() {
            return attachment_url;
        }

        public String getMeta_title() {
            return meta_title;
        }

        public String getMeta_site_name() {
            return meta_site_name;
        }

        public String getMeta_image() {
            return meta_image;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public int getAnniversary_year_diff() {
            return anniversary_year_diff;
        }

        public int getLikesCount() {
            return likesCount;
        }

        public void setLikesCount(int likesCount) {
            this.likesCount = likesCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setReactCount(int reactCount) {
            this.reactCount = reactCount;
        }

        public Integer getSave_post() {
            return save_post;
        }

        public void setSave_post(Integer save_post) {
            this.save_post = save_post;
        }

        public Integer getHide_post() {
            return hide_post;
        }

        public void setHide_post(Integer hide_post) {
            this.hide_post = hide_post;
        }

        public Integer getTurn_off_notification() {
            return turn_off_notification;
        }

        public void setTurn_off_notification(Integer turn_off_notification) {
            this.turn_off_notification = turn_off_notification;
        }

        public Integer getReported_post_by_me() {
            return reported_post_by_me;
        }

        public void setReported_post_by_me(Integer reported_post_by_me) {
            this.reported_post_by_me = reported_post_by_me;
        }

        public PostedBy_ getPostedBy() {
            return postedBy;
        }

        public pagePojo.Page getPage() {
            return page;
        }

        public Poll getPoll() {
            return poll;
        }

        public MyAnswer getMyAnswer() {
            return myAnswer;
        }

        public void setMyAnswer(MyAnswer myAnswer) {
            this.myAnswer = myAnswer;
        }

        public List<Option> getOptions() {
            return options;
        }

        public Event getEvent() {
            return event;
        }

        public List<WallAttachment> getEvent_attachments() {
            return event_attachments;
        }

        public List<WallAttachment> getWallattachments() {
            return wallattachments;
        }

        public List<like> getLikes() {
            return likes;
        }

        public List<Comment> getComments() {
            return comments;
        }

        public List<shared_by_me> getShared_by_me() {
            return shared_by_me;
        }

        public List<shared_by_me> getShared_post() {
            return shared_post;
        }
    }

    /**
     * The poll dates are kept as strings exactly as received.
     */
    public static class Poll implements Serializable {

        private Integer id;
        private String pollQuestion;
        private String pollStartdate;
        private String pollEnddate;

        public Integer getId() {
            return id;
        }

        public String getPollQuestion() {
            return pollQuestion;
        }

        public String getPollStartdate() {
            return pollStartdate;
        }

        public String getPollEnddate() {
            return pollEnddate;
        }
    }

    /**
     * One poll option and its vote count.
     */
    public static class Option implements Serializable {

        /**
         * id and pollId are boxed and may be null.
         */
        private Integer id;
        private Integer pollId;
        private String pollOption;
        /**
         * This is a primitive, so an option whose count was never set reads as 0.
         */
        private int count;

        public Integer getId() {
            return id;
        }

        public Integer getPollId() {
            return pollId;
        }

        public String getPollOption() {
            return pollOption;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * The option id the user voted for.
     */
    public static class MyAnswer implements Serializable {

        /**
         * answer_option is a long while Option ids are Integer. The expression answer_option ==
         * option.getId() unboxes the Integer and widens it to long, and it throws
         * NullPointerException if that id is null.
         */
        private long answer_option;

        public long getAnswer_option() {
            return answer_option;
        }

        public void setAnswer_option(long answer_option) {
            this.answer_option = answer_option;
        }
    }

    /**
     * Dates are "yyyy-MM-dd HH:mm:ss".
     */
    public static class Event implements Serializable {

        /**
         * eventId is boxed and may be null.
         */
        private Integer eventId;
        private String eventTitle;
        private String eventDescription;
        private String eventStartdate;
        private String eventEnddate;
        private String eventLocation;

        public Integer getEventId() {
            return eventId;
        }

        public String getEventTitle() {
            return eventTitle;
        }

        public String getEventDescription() {
            return eventDescription;
        }

        public String getEventStartdate() {
            return eventStartdate;
        }

        public String getEventEnddate() {
            return eventEnddate;
        }

        public String getEventLocation() {
            return eventLocation;
        }
    }

    /**
     * A file of a post or event. attachmentUrl is relative to the wall image path.
     */
    public static class WallAttachment implements Serializable {

        /**
         * id and attachment_id are two separate boxed ids, and either may be null. file_size is
         * boxed as well.
         */
        private Integer id;
        private Integer attachment_id;
        private String attachmentTitle;
        private String attachmentUrl;
        private Integer file_size;

        public Integer getId() {
            return id;
        }

        public Integer getAttachment_id() {
            return attachment_id;
        }

        public String getAttachmentTitle() {
            return attachmentTitle;
        }

        /**
         * The title and URL setters change this attachment in place, which every holder of the
         * same object sees.
         */
        public void setAttachmentTitle(String attachmentTitle) {
            this.attachmentTitle = attachmentTitle;
        }

        public String getAttachmentUrl() {
            return attachmentUrl;
        }

        public void setAttachmentUrl(String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }

        public Integer getFile_size() {
            return file_size;
        }
    }

    /**
     * A file attached to a comment.
     */
    public static class Attachment implements Serializable {

        /**
         * Comment attachments carry only a URL, unlike the WallAttachment records of posts and
         * events.
         */
        private String attachmentUrl;

        public String getAttachmentUrl() {
            return attachmentUrl;
        }
    }

    /**
     * A reaction: is_like 1 Like, 2 Love, 3 Haha, 4 Wow, 5 Sad, 6 Angry.
     */
    public static class like implements Serializable {

        /**
         * All three fields are primitives, so a reaction whose is_like was never set reads as 0,
         * which matches none of the reactions listed above.
         */
        private int id;
        private int user_id;
        private int is_like;

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        /**
         * user_id and is_like have setters, so a reaction can be recorded or changed on the loaded
         * post.
         */
        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }
    }

    /**
     * A comment on a post; replies are in children.
     */
    public static class Comment implements Serializable {

        /**
         * Comment ids are primitive longs, while wallData.id is a boxed Integer. Comparing postId
         * with a post's getId() unboxes and widens that id, and it throws if the id is null.
         */
        private long id;
        private long postId;
        /**
         * parentId is a primitive and reads as 0 when never set.
         */
        private long parentId;
        private int commentUserId;
        private String comment;
        private String createdAt;
        /**
         * The comment's reported flag is a primitive int, unlike the post's boxed
         * reported_post_by_me, so it reads as 0 rather than null when never set.
         */
        private int reported_comment_by_me;
        private PostedBy_ postedBy;
        private List<like> likes;
        /**
         * children holds Comment objects again, so replies can nest to any depth, and code that
         * walks them has to recurse or loop over each level.
         */
        private List<Comment> children;
        private List<Attachment> attachments;

        public long getId() {
            return id;
        }

        public long getPostId() {
            return postId;
        }

        public long getParentId() {
            return parentId;
        }

        public int getCommentUserId() {
            return commentUserId;
        }

        public String getComment() {
            return comment;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public int getReported_comment_by_me() {
            return reported_comment_by_me;
        }

        public void setReported_comment_by_me(int reported_comment_by_me) {
            this.reported_comment_by_me = reported_comment_by_me;
        }

        public PostedBy_ getPostedBy() {
            return postedBy;
        }

        public List<like> getLikes() {
            return likes;
        }

        public List<Comment> getChildren() {
            return children;
        }

        public List<Attachment> getAttachments() {
            return attachments;
        }
    }

    /**
     * A share of a post into a group. Shares made on this device get id -1.
     */
    public static class shared_by_me implements Serializable {

        /**
         * Every field except group_in is boxed and may be null. Most fields have setters, so a
         * share can be filled in field by field on the device.
         */
        private Integer id;
        private Integer user_id;
        private Integer group_id;
        private Integer post_id;
        private String post_type;
        /**
         * group_in holds the group object next to group_id, and setting one does not update the
         * other.
         */
        private groupPojo.Group group_in;

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getUser_id() {
            return user_id;
        }

        public void setUser_id(Integer user_id) {
            this.user_id = user_id;
        }

        public Integer getGroup_id() {
            return group_id;
        }

        public void setGroup_id(Integer group_id) {
            this.group_id = group_id;
        }

        public void setPost_id(Integer post_id) {
            this.post_id = post_id;
        }

        public void setPost_type(String post_type) {
            this.post_type = post_type;
        }

        public groupPojo.Group getGroup_in() {
            return group_in;
        }

        public void setGroup_in(groupPojo.Group group_in) {
            this.group_in = group_in;
        }
    }
}
