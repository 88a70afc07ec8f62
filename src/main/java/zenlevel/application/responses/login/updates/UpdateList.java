/*
 * Pairs a status code with the list of updates; getData returns the held list itself, not a copy.
 */
package zenlevel.application.responses.login.updates;

import java.util.ArrayList;

/**
 * Reply of the latest updates request.
 */
public class UpdateList {

    private int status;
    private ArrayList<SingleUpdate> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<SingleUpdate> getData() {
        return data;
    }
}
