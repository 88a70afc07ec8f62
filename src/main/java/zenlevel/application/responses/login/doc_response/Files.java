/*
 * Holds one attachment record from a response: ids tying it to a folder, group and user, its
 * title, description, thumbnail and URL, permission values and two folder-related strings.
 * Accessors only read or write their field; nothing is validated or derived.
 */
package zenlevel.application.responses.login.doc_response;

public class Files {

    /**
     * folder_id shares its name and int type with Document's folder_id; any link between the two
     * is by value only, with no reference between the objects.
     */
    private int attachment_id;
    private int folder_id;
    private String group_id;
    private int user_id;
    private String attachment_title;
    private String attachment_description;
    private String thumbnail;
    private String attachment_url;
    private String created_at;
    /**
     * Permission values are plain ints as in Document; how a number maps to allowed or denied is
     * left to the caller.
     */
    private int is_edit;
    private int is_view;
    private int is_download;
    private String permit_user;
    private String username;
    /**
     * isFolder starts as an empty string, so getIsFolder returns "" rather than null until set;
     * setIsFolder(null) still stores null, so callers cannot count on a non-null value.
     */
    private String isFolder = "";
    /**
     * isFolderDownload has no initializer and is null until set; both it and isFolder use
     * camel-case names while the other fields use underscores, which matters if a binder matches
     * fields to JSON keys by name.
     */
    private String isFolderDownload;

    public int getAttachmentId() {
        return attachment_id;
    }

    public void setAttachmentId(int attachment_id) {
        this.attachment_id = attachment_id;
    }

    public int getFolderId() {
        return folder_id;
    }

    public void setFolderId(int folder_id) {
        this.folder_id = folder_id;
    }

    public String getGroupId() {
        return group_id;
    }

    public void setGroupId(String group_id) {
        this.group_id = group_id;
    }

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int user_id) {
        this.user_id = user_id;
    }

    public String getAttachmentTitle() {
        return attachment_title;
    }

    public void setAttachmentTitle(String attachment_title) {
        this.attachment_title = attachment_title;
    }

    public String getAttachmentDescription() {
        return attachment_description;
    }

    public void setAttachmentDescription(String attachment_description) {
        this.attachment_description = attachment_description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAttachmentUrl() {
        return attachment_url;
    }

    public void setAttachmentUrl(String attachment_url) {
        this.attachment_url = attachment_url;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIsFolderDownload() {
        return isFolderDownload;
    }

    public void setIsFolderDownload(String isFolderDownload) {
        this.isFolderDownload = isFolderDownload;
    }

    public String getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(String isFolder) {
        this.isFolder = isFolder;
    }
}
