package zenlevel.application.responses.login.designation;

/**
 * One designation a user can pick on the profile screen.
 */
public class DesignationItem {

    private int id;
    private String designation;

    public int getId() {
        return id;
    }

    public String getDesignation() {
        return designation;
    }
}
