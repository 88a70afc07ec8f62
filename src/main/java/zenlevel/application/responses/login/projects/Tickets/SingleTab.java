package zenlevel.application.responses.login.projects.Tickets;

/**
 * One ticket tab or spinner entry. The fields are public because callers fill and read them
 * directly; count is text, so callers parse it before doing arithmetic.
 */
public class SingleTab {

    public String id;
    public String name;
    public String count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
