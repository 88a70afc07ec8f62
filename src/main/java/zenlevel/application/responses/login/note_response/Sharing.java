/*
 * Holds one sharing entry for a note: the user id the permission applies to, integer flags for
 * edit, view, delete and moderator rights, a profile string, and a PostedBy_ value stored as
 * user_permit_by. Accessors only read and write fields, and each int is 0 until set.
 */
package zenlevel.application.responses.login.note_response;

import zenlevel.application.pojo.PostedBy_;

import java.io.Serializable;

public class Sharing implements Serializable {

    private int is_edit;
    /**
     * A primitive int here, so an unset value reads as 0, while Notes stores its permit_user as a
     * nullable Integer.
     */
    private int permit_user;
    private int is_view;
    private int is_delete;
    private int is_moderator;
    private String profile;
    private PostedBy_ user_permit_by;

    public int getIsEdit() {
        return is_edit;
    }

    public void setIsEdit(int is_edit) {
        this.is_edit = is_edit;
    }

    public int getIsView() {
        return is_view;
    }

    public void setIsView(int is_view) {
        this.is_view = is_view;
    }

    public int getIsDelete() {
        return is_delete;
    }

    public void setIsDelete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getPermitUser() {
        return permit_user;
    }

    public void setPermitUser(int permit_user) {
        this.permit_user = permit_user;
    }

    /**
     * getModerator and setModerator drop the is_ prefix but read and write is_moderator.
     */
    public int getModerator() {
        return is_moderator;
    }

    public void setModerator(int is_moderator) {
        this.is_moderator = is_moderator;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public PostedBy_ getUser_permit_by() {
        return user_permit_by;
    }

    public void setUser_permit_by(PostedBy_ user_permit_by) {
        this.user_permit_by = user_permit_by;
    }
}
