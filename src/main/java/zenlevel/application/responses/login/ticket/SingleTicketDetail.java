package zenlevel.application.responses.login.ticket;

import zenlevel.application.responses.login.task_view.Attachments;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the single ticket request: the ticket with its comments, activity log, attachments,
 * linked tickets and time log.
 */
public class SingleTicketDetail {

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

    public static class Data {

        private ticketGridPojo.Ticket ticket;
        private ArrayList<Comment> comments;
        private ArrayList<ActivityLog> activityLog;
        private ArrayList<Attachments> attachments;
        private ArrayList<ticketGridPojo.Ticket> ticketAssociated;
        private ArrayList<ticketGridPojo.Ticket> related_associated_bugs;
        private ArrayList<ticketGridPojo.Ticket> sub_ticket;
        private ArrayList<ticketGridPojo.LogHou> logHours;

        public ticketGridPojo.Ticket getTicket() {
            return ticket;
        }

        public ArrayList<Comment> getComments() {
            return comments;
        }

        public ArrayList<ActivityLog> getActivityLog() {
            return activityLog;
        }

        public ArrayList<Attachments> getAttachments() {
            return attachments;
        }

        public ArrayList<ticketGridPojo.Ticket> getTicketAssociated() {
            return ticketAssociated;
        }

        public ArrayList<ticketGridPojo.Ticket> getRelated_associated_bugs() {
            return related_associated_bugs;
        }

        public ArrayList<ticketGridPojo.Ticket> getSub_ticket() {
            return sub_ticket;
        }

        public ArrayList<ticketGridPojo.LogHou> getLogHours() {
            return logHours;
        }
    }

    /**
     * One ticket comment. by is the author's display name.
     */
    public static class Comment {

        private String by;
        private String comment;
        private String createAt;
        private Meta meta;

        public String getBy() {
            return by;
        }

        public String getComment() {
            return comment;
        }

        public String getCreateAt() {
            return createAt;
        }

        public Meta getMeta() {
            return meta;
        }
    }

    /**
     * One timeline entry of a ticket or note. Serializable because the timeline travels through
     * fragment bundles. When meta is missing, user_id names the author.
     */
    public static class ActivityLog implements Serializable {

        private String by;
        private String title;
        private String message;
        private String createAt;
        private String user_id;
        private Meta meta;

        public String getBy() {
            return by;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getCreateAt() {
            return createAt;
        }

        public String getUser_id() {
            return user_id;
        }

        public Meta getMeta() {
            return meta;
        }
    }

    /**
     * Author data of a comment or timeline entry. Both values are text; isStatic "1" marks a
     * comment its author may edit.
     */
    public static class Meta implements Serializable {

        private String userId;
        private String isStatic;

        public String getUserId() {
            return userId;
        }

        public String getIsStatic() {
            return isStatic;
        }
    }
}
