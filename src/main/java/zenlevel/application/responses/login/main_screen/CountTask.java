package zenlevel.application.responses.login.main_screen;

/**
 * Reply of the task count call, with the reminders in data.
 */
public class CountTask {

    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
