/*
 * Holds a response payload for a list of notes: a note count, the Notes list, Sharing entries,
 * attachments of this package's lowercase attachments type, and a notification count. Accessors
 * only read and write fields and derive nothing.
 */
package zenlevel.application.responses.login.note_response;

import java.util.ArrayList;

public class NoteDetail {

    private int notecount;
    /**
     * Each list stays null until its setter is called, so callers must check before iterating; the
     * int counts default to 0.
     */
    private ArrayList<Notes> notes=null;
    private ArrayList<Sharing> sharing=null;

    private ArrayList<attachments> attachments=null;
    private int notification_count;

    /**
     * getCount and setCount are the accessors for notecount.
     */
    public int getCount() {
        return notecount;
    }

    public void setCount(int count) {
        this.notecount = count;
    }

    public ArrayList<Notes> getNotes() {
        return notes;
    }

    public void setNotes(ArrayList<Notes> notes) {
        this.notes = notes;
    }

    /**
     * getPermission and setPermission are the accessors for the sharing field, so the sharing list
     * is read through the word "permission".
     */
    public ArrayList<Sharing> getPermission() {
        return sharing;
    }

    public void setPermission(ArrayList<Sharing> permission) {
        this.sharing = permission;
    }

    public ArrayList<attachments> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<attachments> attachments) {
        this.attachments = attachments;
    }

    public int getNotification_count() {
        return notification_count;
    }

    public void setNotification_count(int notification_count) {
        this.notification_count = notification_count;
    }
}
