package zenlevel.application.responses.login.projects.Tickets;

import java.util.ArrayList;

/**
 * Reply of the project ticket tab requests. tabs is public, so it can be read without getTabs.
 */
public class Tabs {

    private int status;
    private String message;
    public ArrayList<SingleTab> tabs;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<SingleTab> getTabs() {
        return tabs;
    }
}
