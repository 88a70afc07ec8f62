package zenlevel.application.responses.login.category;

import java.util.ArrayList;

/**
 * Reply of the category, sub-category and favourite-category calls.
 */
public class CategoryList {

    private int status;
    private ArrayList<CategoryDetail> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<CategoryDetail> getData() {
        return data;
    }
}
