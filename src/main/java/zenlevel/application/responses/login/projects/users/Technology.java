package zenlevel.application.responses.login.projects.users;

/**
 * One technology a project can be tagged with.
 */
public class Technology {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
