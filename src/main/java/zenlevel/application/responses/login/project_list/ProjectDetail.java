package zenlevel.application.responses.login.project_list;

/**
 * One entry of the project picker. Both values are kept as the strings received.
 */
public class ProjectDetail {

    private String projectId;
    private String projectName;

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }
}
