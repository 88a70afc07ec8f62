package zenlevel.application.pojo;

public class pagesingle {
}
