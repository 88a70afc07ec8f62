/*
 * Holds one attachment's id, title and file string.
 */
package zenlevel.application.responses.login.note_response;

public class attachments {


    private int id;
    private String attachment_title;
    private String file;

    /**
     * getIsEdit and setIsEdit are the accessors for the id field.
     */
    public int getIsEdit() {
        return id;
    }

    public void setIsEdit(int id) {
        this.id = id;
    }


    public String getTitle() {
        return attachment_title;
    }

    public void setTitle(String permitUser) {
        this.attachment_title = permitUser;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String profile) {
        this.file = profile;
    }

}
