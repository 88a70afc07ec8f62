package zenlevel.application.pojo;

/**
 * A folder found by the master search.
 */
public class DocumentData {

    private String id;
    private String title;
    private String type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
