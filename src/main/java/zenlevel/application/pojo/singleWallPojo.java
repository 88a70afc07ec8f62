package zenlevel.application.pojo;

/**
 * Reply holding a single wall post; is_comment is 1 when the user may comment.
 */
public class singleWallPojo {

    private int status;
    private String message;
    private int is_comment;
    private WallHomePojo.wallData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public WallHomePojo.wallData getData() {
        return data;
    }
}
