/*
 * One history entry: the acting user's id, the message text, a creation time string and the
 * poster.
 */
package zenlevel.application.responses.login.task_view;

import zenlevel.application.pojo.PostedBy_;

public class HistoryDetail {
    /**
     * Exposed as getUser_id and setUser_id, and 0 when never set.
     */
    private int by;
    /**
     * Starts as an empty string, so getText returns "" rather than null unless setText passes
     * null.
     */
    private String message = "";
    private String created_at;
    private PostedBy_ posted_by;

    public void setUser_id(int by) {
        this.by = by;
    }

    public int getUser_id() {
        return by;
    }

    public void setText(String message) {
        this.message = message;
    }

    public String getText() {
        return this.message;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at() {
        return this.created_at;
    }


    public PostedBy_ getPosted_by() {
        return posted_by;
    }

    public void setPosted_by(PostedBy_ posted_by) {
        this.posted_by = posted_by;
    }
}
