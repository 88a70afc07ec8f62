package zenlevel.application.responses.login.my_tasks;

/**
 * Reply of the task list, filter and search requests. data holds one page of tasks.
 */
public class MyTaskResponse {

    private int status;
    private String message;
    private MyTaskData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public MyTaskData getData() {
        return data;
    }
}
