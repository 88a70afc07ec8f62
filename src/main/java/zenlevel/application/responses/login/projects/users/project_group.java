/*
 * Holds one group's numeric id, its wd_group_id string and its name.
 */
package zenlevel.application.responses.login.projects.users;

public class project_group {
    private int group_id;
    private String wd_group_id, group_name;

    public int getGroupId() {
        return group_id;
    }

    public void setGroupId(int group_id) {
        this.group_id = group_id;
    }

    public String getWdGroupId() {
        return wd_group_id;
    }

    public void setWdGroupId(String wd_group_id) {
        this.wd_group_id = wd_group_id;
    }

    /**
     * A null name is replaced by "" and written back, so the field stays non-null afterwards and
     * callers never get null.
     */
    public String getGroupName() {
        if (group_name == null)
            group_name = "";
        return group_name;
    }

    public void setGroupName(String group_name) {
        this.group_name = group_name;
    }

}
