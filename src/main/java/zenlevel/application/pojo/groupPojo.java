package zenlevel.application.pojo;

public class groupPojo {
    public static class Group implements java.io.Serializable {
    }
}
