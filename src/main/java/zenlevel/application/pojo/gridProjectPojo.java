package zenlevel.application.pojo;

public class gridProjectPojo {
    public static class Group implements java.io.Serializable {
    }
    public static class Metum_ implements java.io.Serializable {
    }
    public static class PivotProjectUser_ implements java.io.Serializable {
    }
    public static class Project implements java.io.Serializable {
    }
    public static class ProjectCategories implements java.io.Serializable {
    }
    public static class ProjectGroup implements java.io.Serializable {
    }
}
