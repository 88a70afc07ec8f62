/*
 * Models the ticket grid reply and the ticket shape shared across the ticket replies:
 * SingleTicketDetail, allTicketGridPojo and AddListDataPojo hold ticketGridPojo.Ticket, and
 * SingleTicketDetail's time log reuses LogHou. A Ticket nests Milestone, Module, two Category
 * values and lists of NoteAssociated and LogHou, plus project and people types declared elsewhere.
 * Nothing here assigns fields except three Ticket setters, so every value keeps its Java default
 * (0 for int, null for Integer, String and lists) unless filled from outside. Getters return the
 * held lists and objects themselves, so changes made through them reach every holder of the same
 * Ticket.
 */
package zenlevel.application.responses.login.ticket;

import zenlevel.application.pojo.PostedBy_;
import zenlevel.application.pojo.gridProjectPojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the ticket grid request: one page of tickets and the total count. Ticket and the types
 * it holds are Serializable because tickets travel through fragment bundles.
 */
public class ticketGridPojo {

    private int status;
    /**
     * Kept apart from tickets.size(): it is read as received, and nothing here checks it against
     * the list length.
     */
    private int count;
    /**
     * Reads null, not empty, when the key is absent.
     */
    private ArrayList<Ticket> tickets;

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<Ticket> getTickets() {
        return tickets;
    }

    /**
     * One ticket. Dates stay the raw strings received. isRca and ticketTotalTime are boxed and
     * read null when missing; ticketTotalTime is in minutes.
     */
    public static class Ticket implements Serializable {

        /**
         * Boxed like projectId: assigning getId() to an int throws NullPointerException when the
         * id is missing, and two Integer ids compared with == test object identity, so compare
         * them with equals.
         */
        private Integer id;
        private Integer projectId;
        private String ticketCode;
        private String title;
        private String description;
        private String type;
        private String ticket_type;
        private String strStatus;
        private String strPriority;
        private String ticketPriority;
        private String ticketSize;
        private String bugClassification;
        /**
         * These int flags read 0 when absent, so a missing flag looks the same as a 0 sent in the
         * reply.
         */
        private int isPrivate;
        /**
         * Null when absent; a check such as getIsRca() == 1 unboxes and throws
         * NullPointerException in that case.
         */
        private Integer isRca;
        private String rcaReason;
        private int isStarred;
        private int isDay;
        private String ticket_notification;
        private String timeEstimate;
        private String qaTimeEstimate;
        /**
         * Same unboxing rule as isRca: any arithmetic such as getTicketTotalTime() + 5 throws
         * NullPointerException on a missing value, so check for null first.
         */
        private Integer ticketTotalTime;
        private String startDate;
        private String dueDate;
        private String createdAt;
        private String updatedAt;
        private String createdBy;
        private String suggestedBy;
        /**
         * Two separate user ids held as plain ints; a missing one reads 0.
         */
        private int approved_user_id;
        private int approval_user_id;
        /**
         * Week, year, group and favourite category ids arrive as text; Integer.parseInt throws
         * NumberFormatException on null or non-digit text, so guard before converting.
         */
        private String week_no;
        private String year_no;
        private String group_id;
        private String favcat_id;
        /**
         * These counters are ints, so absent ones read 0.
         */
        private int attachmentCount;
        private int comments;
        private int recheckCount;
        private int reopenCount;
        private int rescheduleCount;
        private gridProjectPojo.Project project;
        private Milestone milestone;
        private Module module;
        /**
         * Either reads null when its key is absent, and calling getCategory() on it would then
         * throw NullPointerException.
         */
        private Category ticketCategories;
        private Category ticketSubCategories;
        /**
         * Each list reads null, not empty, when absent; check for null before iterating or calling
         * size().
         */
        private ArrayList<PostedBy_> ticket_developers;
        private ArrayList<PostedBy_> ticket_followers;
        private ArrayList<PostedBy_> ticket_qas;
        private ArrayList<NoteAssociated> ticket_note_associated;
        private ArrayList<LogHou> logHous;

        public Integer getId() {
            return id;
        }

        public Integer getProjectId() {
            return projectId;
        }

        public String getTicketCode() {
            return ticketCode;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getType() {
            return type;
        }

        public String getTicket_type() {
            return ticket_type;
        }

        public String getStrStatus() {
            return strStatus;
        }

        /**
         * Only strStatus, isStarred and isDay can change after loading; these setters let local
         * code record a change on the held Ticket, which every holder of the same object then
         * sees.
         */
        public void setStrStatus(String strStatus) {
            this.strStatus = strStatus;
        }

        public String getStrPriority() {
            return strPriority;
        }

        public String getTicketPriority() {
            return ticketPriority;
        }

        public String getTicketSize() {
            return ticketSize;
        }

        public String getBugClassification() {
            return bugClassification;
        }

        public int getIsPrivate() {
            return isPrivate;
        }

        public Integer getIsRca() {
            return isRca;
        }

        public String getRcaReason() {
            return rcaReason;
        }

        public int getIsStarred() {
            return isStarred;
        }

        public void setIsStarred(int isStarred) {
            this.isStarred = isStarred;
        }

        public int getIsDay() {
            return isDay;
        }

        public void setIsDay(int isDay) {
            this.isDay = isDay;
        }

        public String getTicket_notification() {
            return ticket_notification;
        }

        public String getTimeEstimate() {
            return timeEstimate;
        }

        public String getQaTimeEstimate() {
            return qaTimeEstimate;
        }

        public Integer getTicketTotalTime() {
            return ticketTotalTime;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public String getSuggestedBy() {
            return suggestedBy;
        }

        public int getApproved_user_id() {
            return approved_user_id;
        }

        public int getApproval_user_id() {
            return approval_user_id;
        }

        public String getWeek_no() {
            return week_no;
        }

        public String getYear_no() {
            return year_no;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getFavcat_id() {
            return favcat_id;
        }

        public int getAttachmentCount() {
            return attachmentCount;
        }

        public int getComments() {
            return comments;
        }

        public int getRecheckCount() {
            return recheckCount;
        }

        public int getReopenCount() {
            return reopenCount;
        }

        public int getRescheduleCount() {
            return rescheduleCount;
        }

        public gridProjectPojo.Project getProject() {
            return project;
        }

        public Milestone getMilestone() {
            return milestone;
        }

        public Module getModule() {
            return module;
        }

        public Category getTicketCategories() {
            return ticketCategories;
        }

        public Category getTicketSubCategories() {
            return ticketSubCategories;
        }

        public ArrayList<PostedBy_> getTicket_developers() {
            return ticket_developers;
        }

        public ArrayList<PostedBy_> getTicket_followers() {
            return ticket_followers;
        }

        public ArrayList<PostedBy_> getTicket_qas() {
            return ticket_qas;
        }

        public ArrayList<NoteAssociated> getTicket_note_associated() {
            return ticket_note_associated;
        }

        public ArrayList<LogHou> getLogHous() {
            return logHous;
        }
    }

    /**
     * Java serialization writes a Ticket's whole object graph, so each nested type here must stay
     * Serializable; a non-null field holding a non-Serializable object makes the write throw
     * NotSerializableException.
     */
    public static class Milestone implements Serializable {

        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class Module implements Serializable {

        private String module_name;

        public String getModule_name() {
            return module_name;
        }
    }

    /**
     * A ticket category or sub-category; both carry their label in category.
     */
    public static class Category implements Serializable {

        private String category;

        public String getCategory() {
            return category;
        }
    }

    /**
     * A meeting note linked to a ticket.
     */
    public static class NoteAssociated implements Serializable {

        /**
         * Boxed id: null when absent, so unbox it only after a null check.
         */
        private Integer id;
        private String note_name;

        public Integer getId() {
            return id;
        }

        public String getNote_name() {
            return note_name;
        }
    }

    /**
     * One time log entry. timerTime is "H:MM:SS" text; isBillable is boxed and only 0 means non
     * billable.
     */
    public static class LogHou implements Serializable {

        /**
         * userId is boxed and reads null when absent; the times stay the raw strings received.
         */
        private Integer userId;
        private String timerTime;
        private String startDate;
        private String startTime;
        private String endTime;
        /**
         * getIsBillable() == 0 unboxes and throws NullPointerException when the value is null;
         * Integer.valueOf(0).equals(getIsBillable()) tests the same thing without unboxing and is
         * false for null.
         */
        private Integer isBillable;
        private String createdAt;

        public Integer getUserId() {
            return userId;
        }

        public String getTimerTime() {
            return timerTime;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public Integer getIsBillable() {
            return isBillable;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
