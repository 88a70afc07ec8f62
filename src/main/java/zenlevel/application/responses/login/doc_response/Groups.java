package zenlevel.application.responses.login.doc_response;

/**
 * A group a folder can be shared with.
 */
public class Groups {

    private int id;
    private String groupName;

    public int getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }
}
