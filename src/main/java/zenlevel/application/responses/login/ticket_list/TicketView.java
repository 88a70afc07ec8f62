package zenlevel.application.responses.login.ticket_list;

import zenlevel.application.responses.login.task_view.Attachments;
import zenlevel.application.responses.login.task_view.CommentItem;
import zenlevel.application.responses.login.task_view.HistoryDetail;
import zenlevel.application.responses.login.user_list.AllUsers;

import java.util.ArrayList;

/**
 * Reply of the single ticket request of the ticket list screens.
 */
public class TicketView {

    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The ticket with its comments, attachments and activity log, and the users it can be
     * assigned to. The setters keep the caller's list rather than a copy.
     */
    public static class Data {

        private SingleTicket zohoProjects;
        private ArrayList<CommentItem> comments;
        private ArrayList<Attachments> attachments;
        private ArrayList<HistoryDetail> activityLog;
        private ArrayList<AllUsers> users;

        public SingleTicket getZohoProjects() {
            return zohoProjects;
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
            return activityLog;
        }

        public ArrayList<AllUsers> getUsers() {
            return users;
        }
    }
}
