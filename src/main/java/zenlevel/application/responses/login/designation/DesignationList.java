/*
 * Holds the designation reply: a status code, the server's message and one SingleDesignation in
 * data, read through getters only.
 */
package zenlevel.application.responses.login.designation;

/**
 * Reply of the designation call.
 */
public class DesignationList {

    private int status;
    private String message;
    private SingleDesignation data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public SingleDesignation getData() {
        return data;
    }
}
