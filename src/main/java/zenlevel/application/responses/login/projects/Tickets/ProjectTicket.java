/*
 * Holds one ticket of a project: ids, code, text fields, classification and priority strings,
 * dates, decision, creator and a view flag. Every field is public and also has a getter and
 * setter, so direct field access and the accessors reach the same storage.
 */
package zenlevel.application.responses.login.projects.Tickets;

public class ProjectTicket {

    /**
     * Ints default to 0 and Strings to null until set, so a 0 id or project_id can mean the value
     * was never assigned.
     */
    public int id;
    /**
     * Links the ticket to a project only by number; no object reference to the project is held.
     */
    public int project_id;
    public String ticket_code;
    public String description;
    public String type;
    public String title;
    public String bug_classification;
    public String bug_severity;
    public String ticket_priority;
    /**
     * The milestone id is a String even though its name says id, and no numeric parsing happens
     * here.
     */
    public String release_milestone_id;
    /**
     * start_date and due_date are unparsed strings, and nothing checks that the due date follows
     * the start.
     */
    public String start_date;
    public String due_date;
    public String decision;
    public String created_by;
    /**
     * is_view is an int, not a boolean, and no values are defined for it here.
     */
    public int is_view;


    public int  getId() {
        return id;
    }

    public void setId(int  id) {
        this.id = id;
    }

    public int  getProjectId() {
        return project_id;
    }

    public void setProjectId(int  project_id) {
        this.project_id = project_id;
    }

    public String  getTicketCode() {
        return ticket_code;
    }

    public void setTicketCode(String  ticket_code) {
        this.ticket_code = ticket_code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBugClassification() {
        return bug_classification;
    }

    public void setBugClassification(String bug_classification) {
        this.bug_classification =  bug_classification;
    }

    public String getBugSeverity() {
        return bug_severity;
    }

    public void setBugSeverity(String  bug_severity) {
        this. bug_severity =  bug_severity;
    }

    public String getTicketPriority() {
        return ticket_priority;
    }

    public void setTicketPriority(String ticket_priority) {
        this.ticket_priority = ticket_priority;
    }

    public String getReleaseMilestoneId() {
        return release_milestone_id;
    }

    public void setReleaseMilestoneId(String  release_milestone_id) {
        this.release_milestone_id =  release_milestone_id;
    }

    /**
     * Lowercase d in the getter; the matching setter is setStartDate.
     */
    public String  getStartdate() {
        return start_date;
    }

    public void setStartDate(String  start_date) {
        this.start_date = start_date;
    }

    public String getDueDate() {
        return due_date;
    }

    public void setDueDate(String  due_date) {
        this.due_date =  due_date;
    }

    public String  getDecision() {
        return decision;
    }

    public void setDecision(String  decision) {
        this.decision = decision;
    }

    public String  getCreatedBy() {
        return created_by;
    }

    public void setCreatedBy(String  created_by) {
        this.created_by = created_by;
    }

    public int getIsView() {
        return is_view;
    }

    public void setIsView(int is_view) {
        this.is_view =  is_view;
    }
}
