package zenlevel.application.responses.login.Suggestion;

/**
 * One comment on a suggestion. userId is kept as a String, as the local user lookups take it.
 */
public class SingleComment {

    private String comment;
    private String userId;
    private String createdAt;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
