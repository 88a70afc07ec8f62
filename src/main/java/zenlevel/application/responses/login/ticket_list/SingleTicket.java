/*
 * Holds one ticket row as plain fields with getters, plus setters for six of them (description,
 * price, isDay, isStarred, isView, firstPosition), so list code can change a row in place. It has
 * no constructor and assigns nothing itself, so values keep their Java defaults until filled from
 * outside.
 */
package zenlevel.application.responses.login.ticket_list;

/**
 * One ticket of the ticket lists, calendar and favourites. Dates stay the raw strings received.
 * price is overwritten by the lists with the owner's full name from the local database.
 * firstPosition is not part of the reply: a value of 1 marks a header row in the calendar list.
 */
public class SingleTicket {

    /**
     * Plain ints read 0 when absent, so an id of 0 may mean a missing key.
     */
    private int id;
    private int userId;
    private String projectName;
    private String title;
    private String description;
    private String type;
    private String taskPriority;
    private String bugSeverity;
    private String bugClassification;
    private String bugStatus;
    private String decision;
    /**
     * Percent complete, estimate and billable arrive as text; Integer.parseInt throws on null,
     * empty or non-digit text, so guard before converting.
     */
    private String percentComplete;
    private String startDate;
    private String dueDate;
    private String createdAt;
    /**
     * Once setPrice writes over this field, getPrice no longer returns the received value.
     */
    private String price;
    private String timeEstimate;
    private String billable;
    private String assignTo;
    /**
     * These flags read 0 when absent; their setters let list code flip a row's day, star or view
     * state without rebuilding the object.
     */
    private int isDay;
    private int isStarred;
    private int isView;
    private int firstPosition;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Overwrites the received description; the earlier text is not kept anywhere in this object.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public String getTaskPriority() {
        return taskPriority;
    }

    public String getBugSeverity() {
        return bugSeverity;
    }

    public String getBugClassification() {
        return bugClassification;
    }

    public String getBugStatus() {
        return bugStatus;
    }

    public String getDecision() {
        return decision;
    }

    public String getPercentComplete() {
        return percentComplete;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTimeEstimate() {
        return timeEstimate;
    }

    public String getBillable() {
        return billable;
    }

    public String getAssignTo() {
        return assignTo;
    }

    public int getIsDay() {
        return isDay;
    }

    public void setIsDay(int isDay) {
        this.isDay = isDay;
    }

    public int getIsStarred() {
        return isStarred;
    }

    public void setIsStarred(int isStarred) {
        this.isStarred = isStarred;
    }

    public int getIsView() {
        return isView;
    }

    public void setIsView(int isView) {
        this.isView = isView;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }
}
