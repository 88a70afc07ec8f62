package zenlevel.application.responses.login.master_search;

/**
 * One note or meeting hit in the master search results. type ("note", "meeting" or "pmeeting")
 * chooses the screen a click opens.
 */
public class NoteData {

    private int id;
    private String title;
    private String type;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
