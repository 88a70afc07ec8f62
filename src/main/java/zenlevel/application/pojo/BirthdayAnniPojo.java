package zenlevel.application.pojo;

public class BirthdayAnniPojo {
    public static class DataBirthday implements java.io.Serializable {
    }
    public static class Birthday implements java.io.Serializable {
    }
    public static class Anniversary implements java.io.Serializable {
    }
}
