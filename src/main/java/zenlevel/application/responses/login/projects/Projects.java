/*
 * Describes one project as it appears inside a groups entry: ids, name, creation time, ticket
 * counts as text, manager names, and a public link back to its groups. Each accessor only reads or
 * writes its one field.
 */
package zenlevel.application.responses.login.projects;

public class Projects {
    private int project_id;
    /**
     * Held as an int here, unlike the String wd_group_id in groups and ProjectDetail.
     */
    private int wd_group_id;
    private String crm_project_id;
    private String project_name;
    /**
     * group_managers and groups_manager are two separate fields. getGroupManager and
     * setGroupManager use the first, while getGroupManagers and setGroupManagers use the second,
     * so picking the wrong pair reads a different value.
     */
    private String group_managers;
    private String created_at;
    /**
     * Ticket counts are strings, so summing or comparing them needs parsing; as text, "10" sorts
     * before "9".
     */
    private String total_tickets_count;
    private String open_tickets_count;
    private String project_manager;
    private String groups_manager;
    /**
     * Public, so it can be set without setGroup.
     */
    public groups project_group;

    /**
     * Note the capital ID; the matching setter is setProjectId.
     */
    public int getProjectID() {
        return project_id;
    }

    public void setProjectId(int project_id) {
        this. project_id = project_id;
    }

    public int getWdGroupId() {
        return wd_group_id;
    }

    public void setWdGroupId(int wd_group_id) {
        this.wd_group_id = wd_group_id;
    }

    public String getCrmProjectId() {
        return crm_project_id;
    }

    public void setCrmProjectId(String crm_project_id) {
        this.crm_project_id = crm_project_id;
    }

    public String getProjectname() {
        return project_name;
    }

    public void  setProjectName(String project_name) {
        this.project_name = project_name;
    }

    public String getGroupManager() {
        return group_managers;
    }

    public void setGroupManager(String group_managers) {
        this.group_managers = group_managers;
    }

    public String getCreateAt() {
        return created_at;
    }

    public void setCreateAt(String created_at) {
        this. created_at = created_at;
    }

    public String getTicketCount() {
        return total_tickets_count;
    }

    public void setTicketCount(String ticketCount) {
        this.total_tickets_count =  ticketCount;
    }

    public String getOpenTicket() {
        return open_tickets_count;
    }

    public void setOpenTicket(String open_tickets_count) {
        this.open_tickets_count =  open_tickets_count;
    }

    public String getProjectManager() {
        return project_manager;
    }

    public void setProjectManager(String project_manager) {
        this.project_manager = project_manager;
    }

    public String getGroupManagers() {
        return groups_manager;
    }

    public void setGroupManagers(String groups_manager) {
        this.groups_manager = groups_manager;
    }

    public groups getGroup() {
        return project_group;
    }

    public void setGroup(groups project_group) {
        this.project_group = project_group;
    }
}
