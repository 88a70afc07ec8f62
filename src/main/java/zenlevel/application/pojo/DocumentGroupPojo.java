package zenlevel.application.pojo;

import zenlevel.application.responses.login.ticket.AddListDataPojo;

import java.util.ArrayList;

/**
 * The groups a document can be shared with, as id and name pairs.
 */
public class DocumentGroupPojo {

    private int status;
    private String message;
    private ArrayList<AddListDataPojo.DataIdName> dataArray;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<AddListDataPojo.DataIdName> getDataArray() {
        return dataArray;
    }
}
