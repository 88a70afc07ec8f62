package zenlevel.application.pojo;

public class ListDataNew {
}
