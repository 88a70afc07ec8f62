package zenlevel.application.responses.login.basic;

/**
 * Reply of the forgot-password call; only its message is shown.
 */
public class ForgotResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
