package zenlevel.application.responses.login.favorites;

/**
 * Reply of the starred items call: the starred tasks, tickets and notes.
 */
public class Favorites {

    private int status;
    private String message;
    private FavoriteData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public FavoriteData getData() {
        return data;
    }
}
