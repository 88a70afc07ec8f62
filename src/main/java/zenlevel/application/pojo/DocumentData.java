package zenlevel.application.pojo;

public class DocumentData {
}
