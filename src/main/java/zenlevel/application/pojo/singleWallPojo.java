package zenlevel.application.pojo;

public class singleWallPojo {
}
