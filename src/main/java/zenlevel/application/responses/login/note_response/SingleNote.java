/*
 * Wraps a single Notes object together with a count, a Sharing list exposed through getPermission,
 * and a list of this package's lowercase attachments type. It has the same shape as NoteDetail but
 * holds one note, not a list; the lists stay null until set.
 */
package zenlevel.application.responses.login.note_response;

import java.util.ArrayList;

public class SingleNote {

    private int notecount;

    private Notes notes;

    private ArrayList<Sharing> permission=null;

    private ArrayList<attachments> attachments=null;



    public int getCount() {
        return notecount;
    }

    public void setCount(int count) {
        this.notecount = count;
    }

    public Notes getNotes() {
        return notes;
    }

    public void setNotes(Notes notes) {
        this.notes = notes;
    }

    public ArrayList<Sharing> getPermission() {
        return permission;
    }

    public void setPermission(ArrayList<Sharing> permission) {
        this.permission = permission;
    }

    public ArrayList<attachments> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<attachments> attachments) {
        this.attachments = attachments;
    }

}
