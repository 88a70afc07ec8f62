package zenlevel.application.responses.login.alerts;

import java.util.ArrayList;

/**
 * One page of alerts. totalCount is the number of alerts on all pages, used to decide whether
 * more can be loaded.
 */
public class AlertResponse {

    private int status;
    private String message;
    private int totalCount;
    private ArrayList<AlertDetail> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<AlertDetail> getData() {
        return data;
    }
}
