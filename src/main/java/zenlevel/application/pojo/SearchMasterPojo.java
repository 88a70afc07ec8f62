package zenlevel.application.pojo;

public class SearchMasterPojo {
}
