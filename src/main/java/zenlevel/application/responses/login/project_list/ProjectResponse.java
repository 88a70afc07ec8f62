package zenlevel.application.responses.login.project_list;

/**
 * Reply of the project list request. data holds the projects.
 */
public class ProjectResponse {

    private int status;
    private String message;
    private ProjectList data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ProjectList getData() {
        return data;
    }
}
