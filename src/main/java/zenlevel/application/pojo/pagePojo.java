package zenlevel.application.pojo;

public class pagePojo {
    public static class AttachmentExternal implements java.io.Serializable {
    }
    public static class Like implements java.io.Serializable {
    }
    public static class Page implements java.io.Serializable {
    }
    public static class Subscriber implements java.io.Serializable {
    }
}
