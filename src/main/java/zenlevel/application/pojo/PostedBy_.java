package zenlevel.application.pojo;

public class PostedBy_ {
    public static class Profile implements java.io.Serializable {
    }
}
