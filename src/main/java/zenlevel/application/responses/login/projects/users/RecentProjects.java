/*
 * Wraps one Projects value, held by reference and null until setProjects is called.
 */
package zenlevel.application.responses.login.projects.users;

import zenlevel.application.responses.login.projects.Projects;

public class RecentProjects {
    private Projects project;

    public Projects getProjects() {
        return project;
    }
    public void setProjects(Projects project) {
        this.project = project;
    }

}
