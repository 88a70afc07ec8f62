package zenlevel.application.responses.login.company;

import java.util.ArrayList;

/**
 * Reply of the company, department and template calls. branches is only read with the company
 * list.
 */
public class CompanyList {

    private int status;
    private String message;
    private ArrayList<CompanyDetail> data;
    private ArrayList<CompanyDetail> branches;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<CompanyDetail> getData() {
        return data;
    }

    public ArrayList<CompanyDetail> getBranches() {
        return branches;
    }
}
