package zenlevel.application.responses.login.user_list;

import java.util.ArrayList;

/**
 * Reply of the all-users request. timestamp is stored and sent back with the next request, so the
 * server can return only users changed since then.
 */
public class UserList {

    private int status;
    private String message;
    private String timestamp;
    private String landing_page;
    private ArrayList<AllUsers> allusers;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLanding_page() {
        return landing_page;
    }

    public ArrayList<AllUsers> getAllusers() {
        return allusers;
    }
}
