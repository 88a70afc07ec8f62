package zenlevel.application.responses.login.master_search;

/**
 * One ticket hit in the master search results. listType chooses the screen a click opens:
 * "ticket" opens the project ticket, any other value the ticket view.
 */
public class SearchTicket {

    private int id;
    private String title;
    private String type;
    private String listType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getListType() {
        return listType;
    }
}
