/*
 * Bundles everything shown for one task: the SingleTask itself, its comments, attachments,
 * activity log entries, buzz notifications and a notes string. Each member is held by reference
 * through a getter and setter pair, and only notes has a starting value.
 */
package zenlevel.application.responses.login.task_view;

import zenlevel.application.responses.login.main_screen.BuzzNotification;

import java.util.ArrayList;

public class TaskArrays {
    private SingleTask tasks;
    private ArrayList<CommentItem> comments;
    private ArrayList<Attachments> attachments;
    /**
     * Accessed as getActivityLog and setActivityLog. It holds HistoryDetail entries and is null
     * until set.
     */
    private ArrayList<HistoryDetail> activity_log;
    private ArrayList<BuzzNotification> buzz;
    /**
     * Defaults to "", so getNoteName returns an empty string rather than null until setNotes
     * supplies another value.
     */
    private String notes = "";

    public SingleTask getTasks() {
        return tasks;
    }

    public void setTasks(SingleTask tasks) {
        this.tasks = tasks;
    }

    public ArrayList<CommentItem> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentItem> comments) {
        this.comments = comments;
    }

    public ArrayList<Attachments> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<Attachments> attachments) {
        this.attachments = attachments;
    }

    public ArrayList<HistoryDetail> getActivityLog() {
        return this.activity_log;
    }

    public void setActivityLog(ArrayList<HistoryDetail> activitylog) {
        this.activity_log = activitylog;
    }

    public ArrayList<BuzzNotification> getBuzz() {
        return this.buzz;
    }

    public void setBuzz(ArrayList<BuzzNotification> buzz) {
        this.buzz = buzz;
    }

    public String getNoteName() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
