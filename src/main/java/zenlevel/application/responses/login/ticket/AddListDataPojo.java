/*
 * Wraps the ticket field reply as a status code, a message and one TicketData holding every pick
 * list. All of TicketData's lists use DataIdName except projectTickets, which reuses
 * ticketGridPojo.Ticket, and weekDataPojo reuses DataIdName for its week list. No class here has a
 * constructor or assigns its own fields beyond the two DataIdName setters, so each value stays at
 * its Java default (0 or null) unless filled from outside. Getters hand back the held lists
 * themselves, not copies, so a caller that adds to or removes from one changes what every other
 * holder sees.
 */
package zenlevel.application.responses.login.ticket;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the ticket field request: every list a ticket form or filter can pick from.
 */
public class AddListDataPojo {

    /**
     * Reads 0 when the reply carries no status, since a primitive field cannot be null.
     */
    private int status;
    private String message;
    private TicketData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public TicketData getData() {
        return data;
    }

    /**
     * The pickable lists, plus the year range for the year picker and two project flags. The
     * whole object is also cached offline as JSON.
     */
    public static class TicketData {

        /**
         * Each list reads null, not empty, when its key is absent, so check for null before
         * iterating or calling size().
         */
        private ArrayList<DataIdName> modules;
        private ArrayList<DataIdName> openMilestones;
        private ArrayList<DataIdName> closedMilestones;
        private ArrayList<DataIdName> meetingNotes;
        /**
         * Unlike the sibling lists, these are full tickets with their own nested types rather than
         * id and name pairs.
         */
        private ArrayList<ticketGridPojo.Ticket> projectTickets;
        private ArrayList<DataIdName> bugClassification;
        private ArrayList<DataIdName> changeClassification;
        private ArrayList<DataIdName> fav_category;
        private ArrayList<DataIdName> projects;
        private ArrayList<DataIdName> groups;
        private ArrayList<DataIdName> technologies;
        private ArrayList<DataIdName> accounts;
        private ArrayList<DataIdName> city;
        private ArrayList<DataIdName> hash_tags;
        private ArrayList<DataIdName> events;
        private ArrayList<DataIdName> categories;
        private ArrayList<DataIdName> subCategories;
        /**
         * Both year bounds are plain ints and read 0 when absent, so a caller cannot tell a
         * missing year from an explicit 0.
         */
        private int startYear;
        private int endYear;
        /**
         * Boxed, so a missing value reads null; only 1 makes the week mandatory.
         */
        private Integer weekMendatory;
        /**
         * Another plain int: an absent stage reads 0, the same as an explicit 0.
         */
        private int project_awapproval_stage;

        public ArrayList<DataIdName> getModules() {
            return modules;
        }

        public ArrayList<DataIdName> getOpenMilestones() {
            return openMilestones;
        }

        public ArrayList<DataIdName> getClosedMilestones() {
            return closedMilestones;
        }

        public ArrayList<DataIdName> getMeetingNotes() {
            return meetingNotes;
        }

        public ArrayList<ticketGridPojo.Ticket> getProjectTickets() {
            return projectTickets;
        }

        public ArrayList<DataIdName> getBugClassification() {
            return bugClassification;
        }

        public ArrayList<DataIdName> getChangeClassification() {
            return changeClassification;
        }

        public ArrayList<DataIdName> getFav_category() {
            return fav_category;
        }

        public ArrayList<DataIdName> getProjects() {
            return projects;
        }

        public ArrayList<DataIdName> getGroups() {
            return groups;
        }

        public ArrayList<DataIdName> getTechnologies() {
            return technologies;
        }

        public ArrayList<DataIdName> getAccounts() {
            return accounts;
        }

        public ArrayList<DataIdName> getCity() {
            return city;
        }

        public ArrayList<DataIdName> getHash_tags() {
            return hash_tags;
        }

        public ArrayList<DataIdName> getEvents() {
            return events;
        }

        public ArrayList<DataIdName> getCategories() {
            return categories;
        }

        public ArrayList<DataIdName> getSubCategories() {
            return subCategories;
        }

        public int getStartYear() {
            return startYear;
        }

        public int getEndYear() {
            return endYear;
        }

        /**
         * Comparing the result with a number, as in getWeekMendatory() == 1, unboxes it and throws
         * NullPointerException when the value is null; test for null first or use
         * Integer.valueOf(1).equals(getWeekMendatory()).
         */
        public Integer getWeekMendatory() {
            return weekMendatory;
        }

        public int getProject_awapproval_stage() {
            return project_awapproval_stage;
        }
    }

    /**
     * One id and name pair. The id is text, so a numeric id arrives as its digits. Groups carry
     * their label in group_name and modules in module_name; projects also carry project_type.
     */
    public static class DataIdName implements Serializable {

        /**
         * Compare ids with equals, not ==, because == on strings compares references and can be
         * false for two equal ids.
         */
        private String id;
        private String name;
        private String group_name;
        private String module_name;
        private String project_type;

        public String getId() {
            return id;
        }

        /**
         * Only id and name can be set, so a pair built locally carries null for group_name,
         * module_name and project_type.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getModule_name() {
            return module_name;
        }

        public String getProject_type() {
            return project_type;
        }
    }
}
