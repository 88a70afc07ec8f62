package zenlevel.application.responses.login.master_search;

/**
 * One project hit in the master search results.
 */
public class SearchProjects {

    private int id;
    private String title;
    private String temp_code;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTemp_code() {
        return temp_code;
    }
}
