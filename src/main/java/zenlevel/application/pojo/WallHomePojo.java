package zenlevel.application.pojo;

public class WallHomePojo {
    public static class Attachment implements java.io.Serializable {
    }
    public static class Comment implements java.io.Serializable {
    }
    public static class Event implements java.io.Serializable {
    }
    public static class MyAnswer implements java.io.Serializable {
    }
    public static class Option implements java.io.Serializable {
    }
    public static class WallAttachment implements java.io.Serializable {
    }
    public static class like implements java.io.Serializable {
    }
    public static class shared_by_me implements java.io.Serializable {
    }
    public static class wallData implements java.io.Serializable {
    }
}
