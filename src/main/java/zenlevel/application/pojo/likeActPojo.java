package zenlevel.application.pojo;

/**
 * Reply to a like on an activity: isLike tells whether the post is now liked by the user.
 */
public class likeActPojo {

    int status;
    boolean isLike;

    public int getStatus() {
        return status;
    }

    public boolean getIsLike() {
        return isLike;
    }
}
