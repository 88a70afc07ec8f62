package zenlevel.application.pojo;

public class NotificationPojo {
    public static class NotificationData implements java.io.Serializable {
    }
}
