/*
 * Plain bean for one permission record: a token, note id, permitted user, uid, type, and edit,
 * view and delete flags, all Strings set one by one after the empty constructor.
 */
package zenlevel.application.pojo;

public class PermissionPojo {

    /**
     * Accessor names differ from field names: _token is read by getToken, note_id by getNoteId,
     * and permit_user is set through setPerrmitUser.
     */
    private String _token;
    private String note_id;
    private String permit_user;
    /**
     * The flags are Strings, not booleans, and every field is null until its setter runs.
     */
    private String is_edit;
    private String is_view;
    private String is_delete;
    private String uid;
    private String type;


    public PermissionPojo(){

    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return _token;
    }

    public void setToken(String token) {
        this._token = token;
    }

    public String getNoteId() {
        return note_id;
    }

    public void setNoteId(String note_id) {
        this.note_id = note_id;
    }

    public String getPermitUser() {
        return permit_user;
    }

    public void setPerrmitUser(String permit_user) {
        this.permit_user = permit_user;
    }

    public String getIsEdit() {
        return is_edit;
    }

    public void setIsEdit(String is_edit) {
        this.is_edit = is_edit;
    }

    public String getIsView() {
        return is_view;
    }

    public void setIsView(String is_view) {
        this.is_view = is_view;
    }

    public String getIsDelete() {
        return is_delete;
    }

    public void setIsDelete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
