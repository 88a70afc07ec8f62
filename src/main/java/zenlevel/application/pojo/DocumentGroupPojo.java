package zenlevel.application.pojo;

public class DocumentGroupPojo {
}
