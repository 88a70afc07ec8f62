package zenlevel.application.responses.login.doc_response;

import java.util.ArrayList;

/**
 * Reply of a cut or copy of a file; data holds the moved or copied file first.
 */
public class ChangeFileResponse {

    private int status;
    private String message;
    private ArrayList<Files> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Files> getData() {
        return data;
    }
}
