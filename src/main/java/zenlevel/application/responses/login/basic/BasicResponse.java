package zenlevel.application.responses.login.basic;

/**
 * Plain reply that carries only a status and a message.
 */
public class BasicResponse {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
