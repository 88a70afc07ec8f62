/*
 * Holds one meeting attachment as an integer id, a title and a file string. It implements
 * Serializable so it can sit inside the serializable MeetingNotes attachment list.
 */
package zenlevel.application.responses.login.meeting_minutes;

import java.io.Serializable;

public class MeetingAttachment implements Serializable {

    private int id;
    private String attachment_title;
    private String file;


    public int getIsEdit() {
        return id;
    }

    public void setIsEdit(int isEdit) {
        this.id = isEdit;
    }

    public String getTitle() {
        return attachment_title;
    }

    public void setTitle(String title) {
        this.attachment_title = title;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
