package zenlevel.application.responses.login;

/**
 * Reply of the login call: status 200 carries the signed-in user, any other status only a message.
 */
public class LoginResponse {

    private int status;
    private String message;
    private UserResponse user;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public UserResponse getUser() {
        return user;
    }
}
