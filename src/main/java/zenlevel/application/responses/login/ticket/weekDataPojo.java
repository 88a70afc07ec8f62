package zenlevel.application.responses.login.ticket;

import java.util.ArrayList;

/**
 * Reply of the ticket week request. data lists the weeks as id and name pairs.
 */
public class weekDataPojo {

    private int status;
    private String message;
    private ArrayList<AddListDataPojo.DataIdName> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<AddListDataPojo.DataIdName> getData() {
        return data;
    }
}
