package zenlevel.application.responses.login.task_view;

import zenlevel.application.pojo.PostedBy_;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One comment of a task, ticket or note. Serializable because notes carry their comments through
 * bundles. comment_edited starts empty, so a comment built on the device can take its first
 * history entry at once. progress is not part of the reply: it holds the download progress of the
 * comment's attachment.
 */
public class CommentItem implements Serializable {

    private int id;
    private int userId;
    private String comment;
    private String commentUsername;
    private String createdAt;
    private String userImage;
    private String attachment;
    private String attachmentName;
    private int is_static;
    private PostedBy_ commented_by;
    private ArrayList<CommentEdited> comment_edited = new ArrayList<>();
    private int progress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentUsername() {
        return commentUsername;
    }

    public void setCommentUsername(String commentUsername) {
        this.commentUsername = commentUsername;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public int getIs_static() {
        return is_static;
    }

    public PostedBy_ getCommented_by() {
        return commented_by;
    }

    public void setCommented_by(PostedBy_ commented_by) {
        this.commented_by = commented_by;
    }

    public ArrayList<CommentEdited> getComment_edited() {
        return comment_edited;
    }

    public int getprogress() {
        return progress;
    }

    public void setprogress(int progress) {
        this.progress = progress;
    }

    /**
     * One version in a comment's edit history. The first entry is the original text, so more than
     * one entry means the comment was changed.
     */
    public static class CommentEdited implements Serializable {

        private int comment_id;
        private int comment_user_id;
        private int taskId;
        private String comment;
        private String created_at;

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public int getComment_user_id() {
            return comment_user_id;
        }

        public void setComment_user_id(int comment_user_id) {
            this.comment_user_id = comment_user_id;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
