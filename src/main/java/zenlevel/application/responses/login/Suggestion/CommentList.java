/*
 * Holds the comment list reply: a status code and the comments as SingleComment entries, read
 * through getters.
 */
package zenlevel.application.responses.login.Suggestion;

import java.util.ArrayList;

/**
 * The comments of one suggestion.
 */
public class CommentList {

    private int status;
    private ArrayList<SingleComment> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<SingleComment> getData() {
        return data;
    }
}
