package zenlevel.application.web_apis;

import zenlevel.application.pojo.WallHomePojo;

import java.util.List;

/**
 * Reply of the wall comment calls: data holds the replies of a comment.
 */
public class CommentResponsePojo {

    private int status;
    private String message;
    private List<WallHomePojo.Comment> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<WallHomePojo.Comment> getData() {
        return data;
    }
}
