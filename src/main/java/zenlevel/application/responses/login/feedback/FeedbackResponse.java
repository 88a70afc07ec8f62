package zenlevel.application.responses.login.feedback;

import java.util.ArrayList;

/**
 * One page of suggestions. total is the number of suggestions on all pages.
 */
public class FeedbackResponse {

    private int status;
    private int total;
    private ArrayList<FeedbackDetail> data;

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<FeedbackDetail> getData() {
        return data;
    }
}
