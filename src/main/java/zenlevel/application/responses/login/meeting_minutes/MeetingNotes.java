/*
 * Groups a single meeting note with its sharing permissions, attachments, comments and linked
 * tasks. Each setter stores the given reference as is, so the caller and this object share the
 * same list, and a field never set reads back as null. Unlike MeetingNoteResponseNew, the note
 * here is a SingleMeetingNote and attachments are a typed MeetingAttachment list.
 */
package zenlevel.application.responses.login.meeting_minutes;

import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.note_response.Sharing;
import zenlevel.application.responses.login.task_view.CommentItem;

import java.io.Serializable;
import java.util.ArrayList;

public class MeetingNotes implements Serializable {

    private SingleMeetingNote notes;
    /**
     * Named permission but typed as a list of Sharing entries, and reached through getPermission
     * and setPermission.
     */
    private ArrayList<Sharing> permission;
    private ArrayList<MeetingAttachment> attachments;
    private ArrayList<CommentItem> comments;
    private ArrayList<MyTaskList> tasks;

    public SingleMeetingNote getNotes() {
        return notes;
    }

    public void setNotes(SingleMeetingNote notes) {
        this.notes = notes;
    }

    public ArrayList<Sharing> getPermission() {
        return permission;
    }

    public void setPermission(ArrayList<Sharing> permission) {
        this.permission = permission;
    }

    public ArrayList<MeetingAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<MeetingAttachment> attachments) {
        this.attachments = attachments;
    }

    public ArrayList<CommentItem> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentItem> comments) {
        this.comments = comments;
    }

    public ArrayList<MyTaskList> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<MyTaskList> tasks) {
        this.tasks = tasks;
    }
}
