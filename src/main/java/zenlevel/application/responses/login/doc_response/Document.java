/*
 * Holds one folder record from a response: ids, name, parent link, creation time and three
 * permission values, with accessors that each read or write one field and nothing validated or
 * derived.
 */
package zenlevel.application.responses.login.doc_response;

public class Document {

    /**
     * Int ids default to 0 when never set, so a zero folder_id or parent_id cannot be told apart
     * from an unset value.
     */
    private int folder_id;
    private int user_id;
    /**
     * group_id is a String while the other ids are ints, so it is handled as text and is null, not
     * 0, when unset.
     */
    private String group_id;
    private int company_id;
    private String folder_name;
    private int parent_id;
    private String created_at;
    /**
     * The three permission values are separate ints with no rule linking them; nothing here stops
     * edit being set while view is not.
     */
    private int is_edit;
    private int is_view;
    private int is_download;
    private String permit_user;

    public int getFolderId() {
        return folder_id;
    }

    public void setFolderId(int folder_id) {
        this.folder_id = folder_id;
    }

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int user_id) {
        this.user_id = user_id;
    }

    public String getGroupId() {
        return group_id;
    }

    public void setGroupId(String group_id) {
        this.group_id = group_id;
    }

    public int getCompanyId() {
        return company_id;
    }

    public void setCompanyId(int company_id) {
        this.company_id = company_id;
    }

    public String getFolderName() {
        return folder_name;
    }

    public void setFolderName(String folder_name) {
        this.folder_name = folder_name;
    }

    public int getParentId() {
        return parent_id;
    }

    public void setParentId(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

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

    public int getIsDownload() {
        return is_download;
    }

    public void setIsDownload(int is_download) {
        this.is_download = is_download;
    }

    public String getPermitUser() {
        return permit_user;
    }

    public void setPermitUser(String permit_user) {
        this.permit_user = permit_user;
    }
}
