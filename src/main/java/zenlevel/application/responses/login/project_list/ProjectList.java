/*
 * Holds a single list of ProjectDetail entries; the setter keeps the caller's list itself, not a
 * copy.
 */
package zenlevel.application.responses.login.project_list;

import java.util.ArrayList;

public class ProjectList {
    private ArrayList<ProjectDetail> projects;

    public ArrayList<ProjectDetail> getProjects() {
        return projects;
    }

    public void setProjects(ArrayList<ProjectDetail> projects) {
        this.projects = projects;
    }
}
