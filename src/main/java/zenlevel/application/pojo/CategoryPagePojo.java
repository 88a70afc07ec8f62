package zenlevel.application.pojo;

public class CategoryPagePojo {
    public static class CategorySubData implements java.io.Serializable {
    }
}
