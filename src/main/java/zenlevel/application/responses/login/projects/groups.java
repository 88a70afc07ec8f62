/*
 * Describes one project group with its ids, name, managers text, creation time, base project and
 * the Projects it holds. Each Projects also has a public project_group field of this type, so a
 * group and its projects can refer to each other. Code that follows both links may therefore
 * revisit the same objects.
 */
package zenlevel.application.responses.login.projects;

import java.util.ArrayList;

public class groups {

    private int group_id;
    /**
     * Kept as a String here, while Projects keeps wd_group_id as an int.
     */
    private String wd_group_id;
    private String group_name;
    private String group_managers;
    private String created_at;

    private String base_project;
    /**
     * Null until setProjects is called; the setter keeps the given list itself.
     */
    private ArrayList<Projects> projects;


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

    public String getGroupName() {
        return group_name;
    }

    public void setGroupName(String group_name) {
        this.group_name = group_name;
    }

    public String getGroupManager() {
        return group_managers;
    }

    public void setGroupManager(String group_managers) {
        this. group_managers = group_managers;
    }

    public String getCreateAt() {
        return created_at;
    }

    public void setCreateAt(String created_at) {
        this. created_at = created_at;
    }

    public String getBaseProject() {
        return base_project;
    }

    public void setBaseProject(String base_project) {
        this.base_project = base_project;
    }

    public ArrayList<Projects> getProjects() {
        return projects;
    }

    public void setProjects(ArrayList<Projects> projects) {
        this.projects = projects;
    }
}
