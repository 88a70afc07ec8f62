package zenlevel.application.responses.login.task_view;

/**
 * Reply of the single task request. data bundles the task with its comments, attachments,
 * activity log and buzz items.
 */
public class TaskView {

    private int status;
    private String message;
    private TaskArrays data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public TaskArrays getData() {
        return data;
    }
}
